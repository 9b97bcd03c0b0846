/*
 * Pairs a BizConnectCoupon with flags that start enabled and unselected, as a Parcelable.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import kotlinx.parcelize.Parcelize

/**
 * The flags are vars in the primary constructor, so changing them also changes equals and
 * hashCode.
 */
@Parcelize
data class BizConnectCouponEditorItem(
    val bizConnectCoupon: BizConnectCoupon,
    var isEnabled: Boolean = true,
    var isSelected: Boolean = false
) : Parcelable
