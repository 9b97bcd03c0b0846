package com.yahoo.canvass.widget.carousel.external.api

import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.widget.carousel.ui.enums.CarouselEventType

/**
 * Both callbacks default to false, so implementers override only the events they handle; the
 * Boolean return tells the carousel whether the click was handled.
 */
interface CarouselListener {
    /*
     * Invoked when Message is clicked on external actor
     */
    fun onMessageClicked(carouselEventType: CarouselEventType, canvassParams: CanvassParams): Boolean = false

    /*
     * Invoked when Author is clicked on external actor
     */
    fun onAuthorClicked(author: Author, canvassParams: CanvassParams): Boolean = false
}
