/*
 * Models coupon list entries: either a SeeMore entry holding icon strings, or an Item wrapping a
 * coupon with a friend flag and an acquire status that can be changed.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus

sealed class DiscoverBizConnectCoupon {
    data class SeeMore(val iconList: List<String>) : DiscoverBizConnectCoupon()
    data class Item(
        val coupon: BizConnectCoupon,
        val isFriend: Boolean = false,
        var acquireStatus: BizConnectCouponAcquireStatus.Status?
    ) : DiscoverBizConnectCoupon()
}
