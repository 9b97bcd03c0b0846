/*
 * Binds a prebuilt coupon spec to its view holder, with no further logic.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCCouponDdViewHolder

class CouponDdPresenter(private val spec: CouponDdPresentSpec) {

    fun bindTo(holder: MNCCouponDdViewHolder) {
        holder.bindTo(spec)
    }
}
