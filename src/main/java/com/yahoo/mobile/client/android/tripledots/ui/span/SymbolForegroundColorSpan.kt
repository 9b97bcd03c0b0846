/*
 * A foreground colour span that carries a text label. updateRangeFrom records the span's
 * exclusive-end range in the given Spanned, and a null argument leaves the range as it is.
 */
package com.yahoo.mobile.client.android.tripledots.ui.span

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import kotlin.ranges.IntRange

class SymbolForegroundColorSpan(@ColorInt color: Int, val text: String) : ForegroundColorSpan(color) {
    var range: IntRange = IntRange(-1, -1)
        private set

    fun updateRangeFrom(text: Spanned?) {
        val span = text ?: return
        range = span.getSpanStart(this) until span.getSpanEnd(this)
    }
}
