/*
 * Renders a sticker message inside the shared bubble wrapper and resizes the image once its bitmap
 * arrives. The bitmap is fitted within a square of the maximum sticker size. showAsMessageContent
 * lets the wrapper lay out the bubble first and then calls bindData to load the sticker. A message
 * with no content, or with content that is not a sticker, leaves the image untouched.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.StickerBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleStickerBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class StickerBubbleViewHolder(
    itemView: View,
    listener: StickerBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {
    private val binding: TdsListitemMessageBubbleStickerBinding =
        TdsListitemMessageBubbleStickerBinding.bind(itemView.findViewById(R.id.tds_iv_message_bubble_sticker))

    fun bindData(bubble: MessageBubble) {
        // Returns early when the bubble carries no message or no content.
        val content: TDSMessageContent = bubble.message?.content ?: return
        if (content !is TDSMessageContentSticker) return
        val url: String? = content.url
        binding.tdsIvMessageBubbleSticker.loadImage(
            url,
            listener = object : TDSImageLoader.SimpleStatusListener() {
                // Fit the sticker into the max size while keeping its aspect ratio
                override fun onLoadComplete(target: ImageView, bitmap: Bitmap) {
                    // Skips a zero-sized bitmap, which would otherwise cause a division by zero in
                    // the ratio.
                    if (bitmap.height != 0 && bitmap.width != 0) {
                        val defaultSizePx = pixelOffset(R.dimen.tds_message_bubble_sticker_max_size)
                        // For a maximum of 200 px, a 400x200 bitmap gives ratio 2, so the view
                        // becomes 200x100. A 100x400 bitmap gives ratio 0.25, so the view becomes
                        // 50x200.
                        val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()
                        if (ratio > 0) {
                            // Landscape or square images take the full width, and portrait images
                            // take the full height, so the longer side always equals the maximum.
                            if (ratio >= 1) {
                                target.layoutParams.width = defaultSizePx
                                target.layoutParams.height = (defaultSizePx / ratio).toInt()
                            } else {
                                target.layoutParams.width = (defaultSizePx * ratio).toInt()
                                target.layoutParams.height = defaultSizePx
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Opts this bubble out of the wrapper's custom corner radius.
     */
    override val enableCustomCornerRadius: Boolean
        get() {
            return false
        }

    override fun showAsMessageContent(messageBubble: MessageBubble, forceFullBubble: Boolean) {
        // The wrapper's own bubble setup runs before the sticker is loaded.
        super.showAsMessageContent(messageBubble, forceFullBubble)
        bindData(messageBubble)
    }
}
