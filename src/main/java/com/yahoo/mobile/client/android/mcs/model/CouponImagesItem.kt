/*
 * Parcelable pairing of an optional coupon id with its optional image URL list.
 */
package com.yahoo.mobile.client.android.mcs.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CouponImagesItem(
    val urls: List<String>? = null,
    val couponId: String? = null
): Parcelable
