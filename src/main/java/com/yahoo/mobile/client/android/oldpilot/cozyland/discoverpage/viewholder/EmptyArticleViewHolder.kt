/*
 * Shows a placeholder row in the discover stream that plays a Lottie animation and binds no data.
 * The factory inflates the layout, and the constructor picks the light or dark animation file.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.CozyDiscoverItem

@StabilityInferred(parameters = 0)
class EmptyArticleViewHolder(itemView: View) :
    BaseViewHolder<CozyDiscoverItem>(itemView) {

    /**
     * The animation file is chosen once, from the dark-mode state at construction, and is not
     * re-checked on bind.
     */
    init {
        val lottieResId = if (itemView.context.isUsingDarkMode()) {
            "lottie_cozyland_discover_stream_empty_item_dark.lottie"
        } else {
            "lottie_cozyland_discover_stream_empty_item_light.lottie"
        }
        itemView.findViewById<LottieAnimationView>(R.id.cozyland_article_empty_item_lottie)
            .setAnimation(lottieResId)
    }

    /**
     * The row has no per-item content, so binding leaves the view unchanged.
     */
    override fun bind(data: CozyDiscoverItem) {
        // do nothing
    }

    companion object {
        fun create(parent: ViewGroup): EmptyArticleViewHolder {
            // Inflated with attachToRoot false; the parent is used only for layout params.
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_cozyland_article_empty, parent, false)
            return EmptyArticleViewHolder(view)
        }
    }
}
