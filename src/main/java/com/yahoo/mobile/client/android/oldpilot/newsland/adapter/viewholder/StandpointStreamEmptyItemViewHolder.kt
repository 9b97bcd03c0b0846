/*
 * Shows the empty-state Lottie animation for the standpoint stream. The dark or light asset is
 * picked once, when the holder is built. There is no bind, so the choice follows the context's
 * dark mode at creation, even if the mode changes later.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.oldpilot.R

class StandpointStreamEmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        val lottieName = if (itemView.context.isUsingDarkMode) {
            "lottie_newsland_standpoint_stream_empty_item_dark.lottie"
        } else {
            "lottie_newsland_standpoint_stream_empty_item_light.lottie"
        }

        // The string overload of setAnimation loads the named file from the app's assets.
        itemView.findViewById<LottieAnimationView>(R.id.newsland_stream_empty_item_lottie).setAnimation(lottieName)
    }

    companion object {
        fun create(parent: ViewGroup): StandpointStreamEmptyItemViewHolder {
            return StandpointStreamEmptyItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_standpoint_stream_empty, parent, false))
        }
    }
}
