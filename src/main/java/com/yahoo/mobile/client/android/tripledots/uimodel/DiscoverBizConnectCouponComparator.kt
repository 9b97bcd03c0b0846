package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import java.util.Comparator

class DiscoverBizConnectCouponComparator : Comparator<DiscoverBizConnectCoupon.Item> {
    override fun compare(
        o1: DiscoverBizConnectCoupon.Item,
        o2: DiscoverBizConnectCoupon.Item
    ): Int {
        // Items whose acquire status or priority is null sort after prioritized items and
        // compare equal to each other.
        val o1Priority = o1.acquireStatus?.priority
        val o2Priority = o2.acquireStatus?.priority
        if (o1Priority != null && o2Priority != null) {
            return o1Priority.compareTo(o2Priority)
        }
        if (o1Priority != null) return -1
        if (o2Priority != null) return 1
        return 0
    }
}
