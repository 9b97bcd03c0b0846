/*
 * Binds a card whose body is only an image. It follows the inherited image holder flow, but the
 * image view takes the body text's height, and binding loads the first attached image without
 * changing the view's visibility.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.view.View
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

/**
 * CarouselOnlyImageMessageViewHolder is specific to Only Image Type messages.
 *
 * @property view parent view for the viewholder
 * @property headerAuthorNameHeight header text height
 * @property bodyTextHeight text height
 */
class CarouselOnlyImageMessageViewHolder(view: View,
                                         headerAuthorNameHeight: Int,
                                         bodyTextHeight: Int)
    : CarouselImageMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight) {
    companion object {
        /**
         * View type id, distinct from the 101 and 102 of the link and image holders.
         */
        const val VIEW_TYPE = 103
    }

    init {
        val layoutParams = imageMessage.layoutParams
        // Set once at construction, so the image fills the height that other cards give to the
        // comment text.
        layoutParams.height = bodyTextHeight  // only image needs to take up the bodyTextHeight size.
        imageMessage.layoutParams = layoutParams
    }

    /**
     * Uses the same lookup and deferred load as the parent, reading the first image detail. Unlike
     * the parent, it never sets the view to VISIBLE or INVISIBLE.
     */
    override fun updateImageMessageView(message: Message?) {
        val imageMessageDetailsImage = message?.details?.imageMessageDetails?.firstOrNull()?.imageMessageDetailsImage
        if (imageMessageDetailsImage != null) {
            // Posted so that the measured size read inside reflects the height set in init once
            // layout has run.
            imageMessage.post {
                ViewBindingUtils.loadImage(
                    imageMessage,
                    imageMessageDetailsImage,
                    imageMessage.measuredWidth,
                    imageMessage.measuredHeight,
                    false,
                    setOf(
                        CenterCrop(),
                        RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.canvass_carousel_image_corner_radius))
                    )
                )
            }
        }
    }
}
