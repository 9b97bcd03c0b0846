package com.yahoo.mobile.client.android.monocle.compose.util

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Carries the style spans of a [Spanned] text (bold/italic, colour, underline) over to an
 * [AnnotatedString] for Compose Text. [styledColor] is the colour of the styled ranges that have
 * no colour span of their own.
 */
internal fun Spanned.toAnnotatedString(styledColor: Color): AnnotatedString = buildAnnotatedString {
    append(this@toAnnotatedString.toString())
    val text = this@toAnnotatedString
    text.getSpans(0, text.length, Any::class.java).forEach { span ->
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        val style = when (span) {
            is StyleSpan -> SpanStyle(
                color = styledColor,
                fontWeight = if (span.style and Typeface.BOLD != 0) FontWeight.Bold else null,
                fontStyle = if (span.style and Typeface.ITALIC != 0) FontStyle.Italic else null,
            )
            is ForegroundColorSpan -> SpanStyle(color = Color(span.foregroundColor))
            is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
            else -> null
        }
        if (style != null && start in 0..end) addStyle(style, start, end)
    }
}
