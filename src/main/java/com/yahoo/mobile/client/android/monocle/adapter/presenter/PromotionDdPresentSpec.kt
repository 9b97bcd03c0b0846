/*
 * Holds the values a promotion card needs. Every field defaults to null or false, so
 * PromotionDdPresentSpec() is the empty spec that non-Sas properties receive.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

data class PromotionDdPresentSpec(
    val images: List<MNCImageDimensions>? = null,
    val title: String? = null,
    val description: String? = null,
    val promotion: MNCPromotion? = null,
    val isRestrictedMaskEnabled: Boolean = false
)
