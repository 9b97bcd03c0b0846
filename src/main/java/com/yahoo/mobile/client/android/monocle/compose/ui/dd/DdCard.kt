/*
 * Wraps caller-supplied composable content in a Material 3 card styled by display mode, with
 * DdCard choosing the grid or list variant and passing along that mode's content and colour. The
 * grid card is rounded and at least 300dp tall, while the list card has square corners and no
 * minimum height.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

@Composable
fun DdCard(
    displayMode: MNCDisplayMode,
    gridContent: @Composable () -> Unit,
    listContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    gridColor: Color = Color.Unspecified,
    listColor: Color = Color.Unspecified,
) {
    // Only the lambda and colour for the current mode are used, so the other pair is not composed
    // here.
    when (displayMode) {
        MNCDisplayMode.Grid -> GridDdCard(modifier, gridColor, gridContent)
        MNCDisplayMode.List -> ListDdCard(modifier, listColor, listContent)
    }
}

@Composable
fun GridDdCard(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    content: @Composable () -> Unit,
) {
    // defaultMinSize comes after the caller's modifier, so it applies only when the incoming
    // height is unconstrained, and an explicit caller height overrides the 300dp floor.
    Card(
        modifier = modifier.defaultMinSize(minHeight = 300.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = color
        ),
    ) {
        content()
    }
}

@Composable
fun ListDdCard(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    content: @Composable () -> Unit,
) {
    Card(
        modifier = modifier,
        shape = RectangleShape,
        colors = CardDefaults.cardColors(
            containerColor = color
        )
    ) {
        content()
    }
}
