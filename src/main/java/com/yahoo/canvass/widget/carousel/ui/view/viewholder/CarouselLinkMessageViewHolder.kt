/*
 * Binds a link card. The base bind fills the shared views, and then the title of the first link
 * detail is written to its own text view. When the holder is built, the comment text is capped at
 * one line.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.view.View
import android.widget.TextView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener

/**
 * CarouselLinkMessageViewHolder is specific to Link Type messages.
 *
 * @property view parent view for the viewholder
 * @property headerAuthorNameHeight header text height
 * @property bodyTextHeight text height
 */
open class CarouselLinkMessageViewHolder(view: View,
                                         headerAuthorNameHeight: Int,
                                         bodyTextHeight: Int)
    : CarouselMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight) {
    companion object {
        /**
         * View type id, distinct from the 102 and 103 used by the image holders.
         */
        const val VIEW_TYPE = 101
    }

    private val linkMetaText: TextView = view.findViewById(R.id.link_meta_text)

    init {
        // Set once in init because the holder is reused across bindings. The base class's comment
        // view is nullable, hence the safe call.
        commentText?.maxLines = 1
    }

    override fun bind(message: Message?,
                      position: Int,
                      canvassParams: CanvassParams?,
                      carouselEventListener: CarouselEventListener?,
                      userAuthenticationListener: UserAuthenticationListener?) {
        super.bind(message, position, canvassParams, carouselEventListener, userAuthenticationListener)
        // A missing title or a null message sets null text, which clears any title left from an
        // earlier card.
        linkMetaText.text = message?.details?.linkMessageDetails?.firstOrNull()?.title
    }
}
