/*
 * Orders discover store coupon items by their isFriend values through compareValues, which puts
 * null before any non-null value and otherwise uses natural order.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon

import java.util.Comparator

import kotlin.comparisons.compareValues

class IsFriendComparator : Comparator<DiscoverStoreCoupon.DiscoverStoreCouponItem> {
    override fun compare(
            o1: DiscoverStoreCoupon.DiscoverStoreCouponItem,
            o2: DiscoverStoreCoupon.DiscoverStoreCouponItem
    ): Int =
            compareValues(o1.isFriend, o2.isFriend)
}
