/*
 * Shows the trailing carousel card that opens the full list. The constructor tints the card's icon
 * once. Each bind then runs the base binding, hides the footer and points item clicks at a
 * ViewAllClickListener for the current position.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.widget.carousel.ui.listener.CarouselEventListener

/**
 * View holder for the view all card.
 */
class CarouselViewAllViewHolder(view: View,
                                headerAuthorNameHeight: Int,
                                bodyTextHeight: Int) : CarouselMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight) {
    init {
        val viewAllText = view.findViewById<View>(R.id.view_all_text) as TextView
        val color = ContextCompat.getColor(view.context, R.color.canvass_text_color)
        // Index 1 of the relative compound drawables is the top one. mutate() gives this view its
        // own drawable state, so the color filter does not reach other views built from the same
        // resource.
        val topDrawable = viewAllText.compoundDrawablesRelative[1]
        topDrawable.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    override fun bind(message: Message?,
                      position: Int,
                      canvassParams: CanvassParams?,
                      carouselEventListener: CarouselEventListener?,
                      userAuthenticationListener: UserAuthenticationListener?) {
        super.bind(message, position, canvassParams, carouselEventListener, userAuthenticationListener)

        // When footers are enabled, INVISIBLE hides the footer but keeps its space. With footers
        // off or with null params, GONE removes the space as well.
        if (canvassParams != null && canvassParams.carouselShowCardFooter) {
            carouselFooter?.visibility = View.INVISIBLE
        } else {
            carouselFooter?.visibility = View.GONE
        }

        // A new listener is set on every bind because the holder is recycled and its position
        // changes.
        itemView.setOnClickListener(ViewAllClickListener(carouselEventListener, position))
    }

    companion object {
        const val VIEW_TYPE = 110
    }
}
