/*
 * Describes where a list should scroll to: the bottom, an index placed at a percentage or a pixel
 * offset from the top, a message by id, or the last read message. Every case except Bottom carries
 * a highlight flag.
 */
package com.yahoo.mobile.client.android.tripledots.ui

sealed class ScrollTarget {

    object Bottom : ScrollTarget()

    data class Index(
        val index: Int,
        val percentageFromTop: Float = DEFAULT_SCROLL_INDEX_OFFSET_PERCENTAGE,
        val animateHighlight: Boolean = false
    ) : ScrollTarget()

    data class IndexWithOffset(
        val index: Int,
        val offsetFromTop: Int = 0,
        val animateHighlight: Boolean = false
    ) : ScrollTarget()

    data class MessageId(
        val id: String,
        val offsetFromTop: Int = 0,
        val animateHighlight: Boolean = false
    ) : ScrollTarget()

    data class LastReadMessage(
        val animateHighlight: Boolean = false
    ) : ScrollTarget()

    companion object {
        /**
         * An Index target sits at 0.3 from the top when no percentage is given.
         */
        private const val DEFAULT_SCROLL_INDEX_OFFSET_PERCENTAGE = 0.3f
    }
}
