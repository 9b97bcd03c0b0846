/*
 * Swaps the URL spans in text for a URLSpan subclass that draws links without an underline.
 * removeURLSpanUnderlines copies the text into a SpannableString and replaces each URL span with a
 * new one that has the same url and bounds. removeLinksUnderline puts that copy back on a
 * TextView.
 */
package com.yahoo.mobile.client.android.tripledots.ui.span

import android.os.Parcel
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.widget.TextView

/**
 * Remove underline of TextView's url span link.
 */
internal class URLSpanNoUnderline : URLSpan {
    constructor(url: String) : super(url)

    constructor(parcel: Parcel) : super(parcel)

    override fun updateDrawState(drawState: TextPaint) {
        // Runs after super, so the link colour set there is kept and only the underline is
        // cleared.
        super.updateDrawState(drawState)
        drawState.isUnderlineText = false
    }
}

internal fun TextView.removeLinksUnderline() {
    setText(text.removeURLSpanUnderlines())
}

internal fun CharSequence.removeURLSpanUnderlines(): SpannableString {
    return SpannableString(this).apply {
        getSpans(0, length, URLSpan::class.java).forEach {
            val start = getSpanStart(it)
            val end = getSpanEnd(it)
            removeSpan(it)
            setSpan(URLSpanNoUnderline(it.url), start, end, 0)
        }
    }
}
