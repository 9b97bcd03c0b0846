/*
 * Shows the empty-state animation for the general stream. It makes the same construct-time dark or
 * light choice as the standpoint version, but with its own layout and asset names.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.oldpilot.R

class StreamEmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        val lottieName = if (itemView.context.isUsingDarkMode) {
            "lottie_newsland_stream_empty_item_dark.lottie"
        } else {
            "lottie_newsland_stream_empty_item_light.lottie"
        }

        itemView.findViewById<LottieAnimationView>(R.id.newsland_stream_empty_item_lottie).setAnimation(lottieName)
    }

    companion object {
        fun create(parent: ViewGroup): StreamEmptyItemViewHolder {
            // With attachToRoot false, inflate returns the row itself unattached, and RecyclerView
            // adds it to parent later.
            return StreamEmptyItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_stream_empty, parent, false))
        }
    }
}
