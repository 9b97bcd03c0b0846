/*
 * Parcelable message digest whose image, text, link, coupon and Long uts are all optional and
 * default to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageDigest(
    val image: String? = null,
    val text: String? = null,
    val uts: Long? = null,
    val link: String? = null,
    val coupon: TDSCoupon? = null,
) : Parcelable
