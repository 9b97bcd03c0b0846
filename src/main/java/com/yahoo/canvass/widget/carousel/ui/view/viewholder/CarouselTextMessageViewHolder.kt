/*
 * A plain text carousel card that adds nothing to the base holder except its view type, 100, the
 * key of its creator in the factory.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.view.View

/**
 * View holder for text type card.
 */
class CarouselTextMessageViewHolder(view: View,
                                    headerAuthorNameHeight: Int,
                                    bodyTextHeight: Int) : CarouselMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight) {

    companion object {
        const val VIEW_TYPE = 100
    }
}
