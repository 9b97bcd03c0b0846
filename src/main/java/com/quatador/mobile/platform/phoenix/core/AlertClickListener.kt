/*
 * Dispatches a click by the type given at construction: 0 dismisses a dialog, 1 and 2 act on a
 * player or tag view, and any other value handles a coupon click. A target of the wrong class
 * makes the cast throw when clicked.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.dratemex.mobile.client.android.player.ui.ErrorHandlingView
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.viewholder.TagViewHolder

internal class AlertClickListener(val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (target as Dialog).dismiss()
            1 -> ErrorHandlingView.a(target as ErrorHandlingView, v)
            2 -> {
                val holder = target as TagViewHolder
                val tagClickListener: TagClickListener? = holder.b
                // This is a no-op when b is null.
                tagClickListener?.onTagClicked("#")
            }
            else -> com.yahoo.mobile.client.android.mcs.ui.MCSCouponView.handleCouponClick(target as com.yahoo.mobile.client.android.mcs.ui.MCSCouponView, v)
        }
    }
}
