/*
 * Shows the stream row used when there are no stories. create inflates its layout without
 * attaching it to the parent. The constructor picks the Lottie animation once, so bind has nothing
 * to update.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryStreamAdapterItem

class NewsStoryEmptyItemViewHolder(
    itemView: View
) : BaseViewHolder<NewsStoryStreamAdapterItem>(itemView) {
    companion object {
        fun create(parent: ViewGroup): NewsStoryEmptyItemViewHolder =
            NewsStoryEmptyItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_newsland_newsstory_empty,
                    parent,
                    false
                )
            )
    }
    init {
        // The asset is chosen by whether the context is in dark mode when the holder is built. A
        // holder built before a theme change keeps its first asset, because bind never sets it
        // again.
        itemView.findViewById<LottieAnimationView>(R.id.newsland_stream_empty_item_lottie).apply {
            setAnimation(
                if (isUsingDarkMode(itemView.context)) {
                    "lottie_newsland_newsstory_empty_item_dark.lottie"
                } else {
                    "lottie_newsland_newsstory_empty_item_light.lottie"
                }
            )
        }
    }
    override fun bind(data: NewsStoryStreamAdapterItem) {}
}
