/*
 * Forwards a tap on a message's author to the holder's carousel event listener as an AUTHOR event;
 * while that listener is null the tap does nothing.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.view.View
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.widget.carousel.ui.enums.CarouselEventType

class AuthorClickListener(private val holder: CarouselMessageViewHolder,
                          private val message: Message) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.carouselEventListener?.onMessageClicked(CarouselEventType.AUTHOR, message)
    }
}
