/*
 * Receives taps from coupon cells, either an acquire tap or any other tap, each with the outer
 * list position and the coupon's own position.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward.coupon

import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem

interface OnCouponItemClickListener {

    fun onAcquireActionClick(
        coupon: AcquireCouponItem,
        concatAdapterPosition: Int,
        position: Int
    )

    fun onCouponItemClick(
        coupon: AcquireCouponItem,
        concatAdapterPosition: Int,
        position: Int
    )
}
