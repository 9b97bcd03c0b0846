/*
 * Holds the images, description and mask flag that a coupon row is bound from.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions

data class CouponDdPresentSpec(val images: List<MNCImageDimensions>? = null,
                               val description: String? = null,
                               val isRestrictedMaskEnabled: Boolean = true)
