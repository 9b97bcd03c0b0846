package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.traffic.ui.theme.textDp

import kotlin.math.max

/**
 * This is Text-wrapped composable that makes auto-sized text based on constraints.
 * It continuously auto-sizing text based on the given step until it meets min font constrain.
 * The reduce of text size is triggered by onTextLayout callback.
 *
 * @param text content of the text
 * @param modifier modifier applied to the text
 * @param maxFontSize max font size
 * @param minFontSize min font size
 * @param style TextStyle
 * @param step the restrict when reduce text size
 * @param lineHeightMultiplier lineHeight is set as lineHeightMultiplier times font size
 * @param singleLine if true, text will be displayed in a single line
 */
@Composable
fun AutoSizingText(
    text: String,
    modifier: Modifier = Modifier,
    maxFontSize: TextUnit,
    minFontSize: TextUnit = 10.textDp,
    style: TextStyle,
    step: Float = 1f,
    lineHeightMultiplier: Float = 1.2f,
    singleLine: Boolean = false,
) {
    // requires minFontSize requirement
    check(maxFontSize >= minFontSize) { "maxFontSize must be greater than minFontSize" }
    // requires font size > 0
    check(maxFontSize.value > 0 && minFontSize.value > 0) { "font size must be greater than 0" }
    // requires step > 0
    check(step > 0) { "step must be greater than 0" }
    // requires lineHeightMultiplier > 0
    check(lineHeightMultiplier > 0) { "lineHeightMultiplier must be greater than 0" }

    // The size is remembered per text and maxFontSize, so a change to either resets it; it only
    // ever shrinks from maxFontSize.
    val fontSizeState = remember(text, maxFontSize) { mutableFloatStateOf(maxFontSize.value) }
    // Line height follows the current size, e.g. 15sp with the default 1.2 gives 18sp.
    val lineHeight = fontSizeState.floatValue * lineHeightMultiplier
    val textStyle = style.copy(
        fontSize = fontSizeState.floatValue.sp,
        lineHeight = lineHeight.sp
    )

    // Without a line limit, only height overflow can trigger shrinking for wrapped text.
    val maxLines = if (singleLine) 1 else Int.MAX_VALUE
    // Ellipsis is used only once a single line has shrunk to the minimum and still cannot fit;
    // before that, clipping lets the next layout pass try a smaller size.
    val overflow = if (singleLine && fontSizeState.floatValue <= minFontSize.value) TextOverflow.Ellipsis else TextOverflow.Clip

    // Each overflowing layout lowers the size by step and triggers recomposition, so text settles
    // after at most (max - min) / step extra passes, e.g. 20sp to 10sp with step 1 takes ten.
    Text(
        text = text,
        modifier = modifier,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = remember(minFontSize, step, fontSizeState) {
            { result: TextLayoutResult ->
                if (result.didOverflowHeight || result.didOverflowWidth) {
                    // if overflow, reduce text size by step
                    fontSizeState.floatValue = max(minFontSize.value, fontSizeState.floatValue - step)
                }
            }
        },
        style = textStyle
    )
}
