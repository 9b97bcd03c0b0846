/*
 * Binds an image card. The base bind fills the header, footer and comment text, and then the image
 * step shows the first image attached to the message or hides the image view. The image step is
 * open and the image view field is public, so a subclass can change how the image is placed.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

/**
 * CarouselImageMessageViewHolder is specific to Image Type messages.
 *
 * @property view parent view for the viewholder
 * @property headerAuthorNameHeight header text height
 * @property bodyTextHeight text height
 */
 open class CarouselImageMessageViewHolder(view: View,
                                           headerAuthorNameHeight: Int,
                                           bodyTextHeight: Int)
    : CarouselMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight) {
    companion object {
        /**
         * View type id, distinct from the 101 of the link holder and the 103 of the image-only
         * holder.
         */
        const val VIEW_TYPE = 102
    }

    val imageMessage: ImageView = view.findViewById(R.id.image_message)

    override fun bind(message: Message?,
                      position: Int,
                      canvassParams: CanvassParams?,
                      carouselEventListener: CarouselEventListener?,
                      userAuthenticationListener: UserAuthenticationListener?) {
        super.bind(message, position, canvassParams, carouselEventListener, userAuthenticationListener)
        // This runs after the base bind, so the image is still updated when the base returns early
        // on a null message; a null message then hides the image.
        updateImageMessageView(message)
    }

    open fun updateImageMessageView(message: Message?) {
        // Only the first entry of the image details is used. An empty list, or a null anywhere in
        // the chain, gives null.
        val imageMessageDetailsImage = message
                ?.details
                ?.imageMessageDetails
                ?.firstOrNull()
                ?.imageMessageDetailsImage
        if (imageMessageDetailsImage != null) {
            imageMessage.visibility = View.VISIBLE
            // The load is deferred with post so that the measured width and height passed to the
            // loader are read after the view has gone through layout, not at bind time.
            imageMessage.post {
                // The image is center-cropped to the view's measured size, and its corners are
                // then rounded by the carousel corner-radius dimension.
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
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so a card without an image keeps
            // the same layout size.
            imageMessage.visibility = View.INVISIBLE
        }
    }
}
