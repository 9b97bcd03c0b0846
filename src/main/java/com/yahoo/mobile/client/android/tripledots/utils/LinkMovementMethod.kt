package com.yahoo.mobile.client.android.tripledots.utils

import android.text.Spannable
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * MovementMethod based on the original LinkMovementMethod.
 *
 * Offers an optional callback that will be fed the link url and its order among all links upon ACTION_UP.
 * If the callback consumes the event, the default click handling is skipped.
 */
class LinkMovementMethod(private var onLinkClickedListener: OnLinkClickedListener? = null) : android.text.method.LinkMovementMethod() {
    interface OnLinkClickedListener {
        fun onLinkClicked(url: String, index: Int): Boolean
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_UP) {

            var x = event.x.toInt()
            var y = event.y.toInt()

            // Touch coordinates are relative to the view; removing padding and adding scroll maps
            // them onto the text layout.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)

            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            // A zero-length range returns every URLSpan that covers the tapped offset; only the
            // first one is reported.
            val links = buffer.getSpans(off, off, URLSpan::class.java)

            if (links.isNotEmpty()) {
                val url = links[0].url
                // Position of the tapped link among all links in the text
                val nodeOrder = buffer.getSpans(0, buffer.length, URLSpan::class.java).indexOf(links[0])
                // Only an explicit true from the listener consumes the tap; a null listener or
                // false falls through to the default link handling.
                if (onLinkClickedListener?.onLinkClicked(url, nodeOrder) == true) {
                    return true
                }
                return super.onTouchEvent(widget, buffer, event)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
