/*
 * Shows one category as a looping Lottie animation with a caption. Construction sets the animation
 * to restart forever and, when forceDark is true, switches the caption to the dark primary text
 * color. bindData then sets the caption, points the view at the category's image-asset folder and
 * animation file, and starts playback. A click anywhere on the item is routed to the shared
 * category listener along with the index.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategory

class VideoStreamCategoryLottieViewHolder(
    itemView: View,
    private val videoStreamCategoryEntryViewHolderListener: VideoStreamCategoryEntryViewHolder.VideoStreamCategoryEntryViewHolderEventListener,
    val forceDark: Boolean
) : RecyclerView.ViewHolder(itemView) {

    private val title = itemView.findViewById<TextView>(R.id.entity_tv_category_title)
    private val lottieView = itemView.findViewById<LottieAnimationView>(R.id.entity_tv_category_icon)

    init {
        lottieView.run {
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
        }
        // When forceDark is false, the caption keeps the color from its layout.
        if (forceDark) {
            title.setTextColor(ContextCompat.getColor(itemView.context, R.color.common_text_primary_color_dark))
        }
    }

    /**
     * Binds the necessary data to the child views.
     */
    fun bindData(data: VideoStreamCategory, index: Int) {
        // The listener is replaced on each bind, so a click reports the latest data and index
        // rather than those of an earlier bind.
        itemView.setOnClickListener {
            videoStreamCategoryEntryViewHolderListener.onCategoryItemClicked(
                data,
                index
            )
        }

        title.text = data.displayName

        lottieView.run {
            // The asset folder is set before the animation so that images referenced by the
            // animation file are looked up there.
            setImageAssetsFolder(data.lottieAssets)
            setAnimation(data.lottieFile)

            playAnimation()
        }
    }
}
