/*
 * Kinds of carousel interaction that listeners receive with click callbacks.
 */
package com.yahoo.canvass.widget.carousel.ui.enums

enum class CarouselEventType {
    AUTHOR,
    MESSAGE,
    REPLIES,
    START,
    VIEW_ALL
}
