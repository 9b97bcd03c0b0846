/*
 * Holds a coupon's link and whether it is public.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * isPublic is false unless set.
 */
@Parcelize
data class TDSCoupon(
    val url: String? = null,
    val isPublic: Boolean = false
) : Parcelable
