/*
 * Receives carousel clicks tagged by CarouselEventType, with an optional message and position, and
 * vote icon clicks that carry an action string.
 */
package com.yahoo.canvass.widget.carousel.ui.listener

import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.widget.carousel.ui.enums.CarouselEventType

interface CarouselEventListener {
    fun onMessageClicked(carouselEventType: CarouselEventType, message: Message? = null, position: Int? = null)
    fun onVoteIconClicked(actionType: String, message: Message?)
}
