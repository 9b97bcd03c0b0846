/*
 * Shows one line of text that shrinks its font one sp at a time while it overflows the width, and
 * draws it only once the size is settled. Each layout result either sets a smaller size, which
 * triggers another layout, or marks the text ready to draw, so the in-between sizes never appear.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun AutoSizeText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    color: Color,
    minSize: Int = 10,
    shrinkEnabled: Boolean? = null
) {
    val textSize = remember  { mutableStateOf(fontSize) }
    val shouldDraw = remember { mutableStateOf(false) }
    val isPreview = LocalInspectionMode.current

    Text(
        text = text,
        modifier = modifier.drawWithContent {
            if (shouldDraw.value || isPreview) {
                drawContent()
            }
        },
        color = color,
        fontSize = textSize.value,
        fontWeight = fontWeight,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            val newSize = textSize.value.value - 1

            if (result.didOverflowWidth &&
                newSize >= minSize &&
                    shrinkEnabled != false) { // true / null should shrink
                // Example: with 14 sp, a minSize of 10 and text that keeps overflowing, the sizes
                // tried are 13, 12, 11 and 10. At 10 the next size, 9, is below the minimum, so
                // the text is drawn at 10 even though it still overflows.
                textSize.value = newSize.sp
            } else {
                shouldDraw.value = true
            }
        }
    )
}
