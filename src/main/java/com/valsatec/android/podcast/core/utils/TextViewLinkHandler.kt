/*
 * Sends taps on http and https links to the subclass's onLinkClick. Every other touch, including
 * links with other schemes, goes to LinkMovementMethod's default handling.
 */
package com.valsatec.android.podcast.core.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal abstract class TextViewLinkHandler : LinkMovementMethod() {
    abstract fun onLinkClick(url: String)

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP && widget != null && buffer != null) {
            var x: Int = event.x.toInt()
            var y: Int = event.y.toInt()

            // Padding is subtracted and scroll added to turn the touch point into layout
            // coordinates; e.g. a tap at y=40 with 16 px top padding and 100 px scrolled becomes
            // y=124.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout

            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // Only the first URLSpan at the tapped character offset is checked.
            val link: Array<URLSpan> = buffer.getSpans(off, off, URLSpan::class.java)
            if (link.isNotEmpty()) {
                if (link[0].url.startsWith("http://")) {
                    onLinkClick(link[0].url)
                    return true
                } else if (link[0].url.startsWith("https://")) {
                    onLinkClick(link[0].url)
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
