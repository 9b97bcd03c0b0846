/*
 * Sends the coupon click event for My Coupon, tagged with the MyCoupon section and with the
 * coupon's status as pstcat.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCoupon

/**
 * Passes no screen to Tracker, unlike the other trackers here.
 */
class MyCouponTracker(
    lifecycle: Lifecycle
) : Tracker(lifecycle) {

    fun logCouponClick(userCoupon: BizConnectUserCoupon) {
        // A user coupon missing either its coupon or its status sends nothing.
        val coupon = userCoupon.coupon ?: return
        val status = userCoupon.status ?: return

        createEvent(TrackEventName.MyCouponCouponClick)
            .withPSec(TrackSection.MyCoupon.i13nValue)
            .withPstcat(status.i13nValue)
            .apply {
                coupon.title?.let(::withSlk)
                coupon.entityAlias?.let(::withPl1)
                coupon.id?.let(::withPl2)
            }
            .send()
    }
}
