/*
 * Holds a stream ad slot. Every method of the ad-view interface is delegated to an implementation
 * built on the same item view. create builds that item view in code: a FrameLayout that fills the
 * parent's width, wraps its height and has equal horizontal padding.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdView
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdViewImpl
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamTaboolaAdData

/**
 * Delegation with by means the holder adds no ad behavior of its own, and the delegate shares
 * itemView with the holder.
 */
class VideoStreamTaboolaAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    TaboolaStreamAdView<VideoStreamTaboolaAdData> by TaboolaStreamAdViewImpl(itemView) {

    companion object {
        private const val TAG = "VideoStreamTaboolaAdViewHolder"

        fun create(parent: ViewGroup): VideoStreamTaboolaAdViewHolder {
            val itemView = FrameLayout(parent.context).apply {
                // Layout params are set here because the view is built in code rather than
                // inflated against the parent.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The same padding value is applied to the left and right, with zero padding on
                // the top and bottom.
                val paddingPx = 20.dpInt
                setPadding(paddingPx, 0, paddingPx, 0)
            }

            return VideoStreamTaboolaAdViewHolder(itemView)
        }
    }
}
