/*
 * Builds holders for stream ad rows whose root is an empty FrameLayout created in code. All
 * ad-view behaviour comes from delegating the ad view interface to an implementation built on that
 * same root, so this class only creates and pads the container.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdView
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdViewImpl
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

class TaboolaStreamAdViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView),
    TaboolaStreamAdView<StreamAdapterItem.TaboolaAd> by TaboolaStreamAdViewImpl(itemView) {

    companion object {

        private const val TAG = "TaboolaAdViewHolder"

        //region view creators

        fun create(parent: ViewGroup): TaboolaStreamAdViewHolder {
            // the root view is an empty FrameLayout
            val itemView = FrameLayout(parent.context).apply {
                // The width fills the parent and the height wraps, so the ad content placed in the
                // frame decides the row height.
                layoutParams = FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                )

                // Adds 20dp of horizontal padding on each side and none vertically, converted to
                // pixels by getDpInt.
                setPadding(
                    getDpInt(20),
                    0,
                    getDpInt(20),
                    0
                )
            }

            // The delegate is built from this same itemView in the constructor, so the ad
            // implementation works directly on this frame.
            return TaboolaStreamAdViewHolder(itemView)
        }

        //endregion
    }
}
