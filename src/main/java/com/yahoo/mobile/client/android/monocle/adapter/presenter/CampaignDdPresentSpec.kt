/*
 * Holds the images, title and mask flag a campaign row is bound from.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions

data class CampaignDdPresentSpec(
        val images: List<MNCImageDimensions>? = null,
        val title: String? = null,
        val isRestrictedMaskEnabled: Boolean = true)
