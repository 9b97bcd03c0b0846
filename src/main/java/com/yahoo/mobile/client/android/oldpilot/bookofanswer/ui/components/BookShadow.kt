package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.ShadowBlack20

/**
 * BookShadow
 *
 * A drop shadow placeholder to enhance the book-like appearance. Uses ShadowBlack20
 * by default; a custom shadow color can be passed in.
 */
@Composable
fun BookShadow(
    modifier: Modifier = Modifier,
    offsetY: Dp = 16.dp,
    cornerRadius: Dp = 8.dp,
    shadowColor: Color = ShadowBlack20
) {
    // The corner radius should match the page it sits under so the offset edge lines up.
    val shape = RoundedCornerShape(cornerRadius)
    // Fills the parent and then shifts down by offsetY; offset does not change layout size, so the
    // shadow draws past the parent's bottom edge.
    Box(
        modifier = modifier
            .fillMaxSize()
            .offset(y = offsetY)
            .background(shadowColor, shape)
    )
}
