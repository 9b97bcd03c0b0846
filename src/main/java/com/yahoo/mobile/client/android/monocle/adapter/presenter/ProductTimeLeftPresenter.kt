/*
 * Applies a ProductTimeLeftPresentSpec to an item view holder. The time-left view gets the
 * remaining time, visibility and enabled state, and the bid text and its background share the same
 * visibility. Each view is optional and is skipped when the holder lacks it.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductTimeLeftPresenter(private val spec: ProductTimeLeftPresentSpec) {

    fun bindTo(holder: MNCItemViewHolder) {
        holder.timeLeft?.let {
            it.setRemainTime(spec.remainTime)
            it.visibility = if (spec.showTimeLeft) View.VISIBLE else View.GONE
            it.isEnabled = spec.enableCountDown
        }
        holder.bidTxt?.let {
            it.visibility = if (spec.showTimeLeft) View.VISIBLE else View.GONE
        }
        holder.bidInfoBg?.let {
            it.visibility = if (spec.showTimeLeft) View.VISIBLE else View.GONE
        }
    }

}
