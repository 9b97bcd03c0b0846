/*
 * Carries the images, tag, title, event and restricted-mask flag that an event view holder binds;
 * every field has a default, with the mask enabled.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions

data class EventDdPresentSpec(
    val images: List<MNCImageDimensions>? = null,
    val tag: String? = null,
    val title: String? = null,
    val event: MNCEvent? = null,
    val isRestrictedMaskEnabled: Boolean = true
)
