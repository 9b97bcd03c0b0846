/*
 * Defines two fixed sets of tab indicator and tab padding measurements as singleton subclasses of
 * a sealed class, so callers pick a whole style at once instead of mixing individual values.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class TabStyle(
    val indicatorWidth: Dp?,
    val indicatorHeight: Dp,
    val indicatorBottomOffset: Dp,
    val indicatorShape: Shape,
    val tabHorizontalPadding: Dp,
    val tabTopPadding: Dp,
    val tabBottomPadding: Dp
) {
    object Bus : TabStyle(
        indicatorWidth = 32.dp,
        indicatorHeight = 4.dp,
        indicatorBottomOffset = (-2).dp,
        indicatorShape = RoundedCornerShape(10.dp),
        tabHorizontalPadding = 8.dp,
        tabTopPadding = 8.dp,
        tabBottomPadding = 8.dp
    )

    object Legacy : TabStyle(
        indicatorWidth = null,
        indicatorHeight = 3.dp,
        indicatorBottomOffset = (-2).dp,
        indicatorShape = RectangleShape,
        tabHorizontalPadding = 12.dp,
        tabTopPadding = 10.dp,
        tabBottomPadding = 10.dp
    )
}
