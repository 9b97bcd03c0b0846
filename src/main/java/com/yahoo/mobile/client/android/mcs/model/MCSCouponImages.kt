/*
 * Parcelable holder for a nullable list of coupon image items, so it can travel in a Bundle.
 */
package com.yahoo.mobile.client.android.mcs.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MCSCouponImages(
    val couponImages: List<CouponImagesItem>? = null
) : Parcelable
