/*
 * Copies the text into a SpannableStringBuilder and replaces every URLSpan with a
 * URLSpanNoUnderline over the same url and range.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.text.SpannableStringBuilder
import android.text.style.URLSpan

fun CharSequence.removeURLSpanUnderlines(): SpannableStringBuilder {
    return SpannableStringBuilder(this).also { ssb ->
        ssb.getSpans(0, ssb.length, URLSpan::class.java).forEach { span ->
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            // Start and end are read before removal because a removed span no longer has a
            // position.
            ssb.removeSpan(span)
            val newSpan = URLSpanNoUnderline(span.url)
            ssb.setSpan(newSpan, start, end, 0)
        }
    }
}
