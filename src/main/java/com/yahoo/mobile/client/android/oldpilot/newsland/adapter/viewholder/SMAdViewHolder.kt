/*
 * Hosts a sponsored-moments ad placement in a bare FrameLayout row. create builds the row, and
 * bindView refills it with the placement's ad view. The row collapses when the ad cannot be
 * attached.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement

class SMAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindView(placement: SMAdPlacement) {
        // Detaches the placement from its current parent, such as a row it was bound to earlier,
        // before the row is rebuilt.
        placement.parent?.let {
            (it as ViewGroup).removeView(placement)
        }

        val container = itemView as ViewGroup
        container.removeAllViews()

        // Any Throwable from building or adding the ad yields 0×0 params, so the row takes no
        // space instead of failing the bind.
        container.layoutParams = try {
            container.addView(placement.getAdForContainer(container))
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        } catch (e: Throwable) {
            FrameLayout.LayoutParams(0, 0)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SMAdViewHolder {
            return SMAdViewHolder(
                FrameLayout(parent.context).apply {
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
            )
        }
    }

}
