/*
 * Lays out children in wrapped rows, caps how many rows show, and can add a tappable show-more
 * item that lifts the cap. ExpandableFlowRow holds the expanded flag and puts the show-more box
 * after all the content. flowMeasurePolicy packs children greedily into rows by their max
 * intrinsic widths. On the last allowed row it trims items so the show-more child fits, and it
 * drops everything after that row. placeRows then sets each row's items from the start with fixed
 * gaps and stacks rows using the recorded heights.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ExpandableFlowRow(
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    showMore: @Composable () -> Unit = {},
    collapsible: Boolean = true,
    collapsedMaxLines: Int = 2,
    expandedMaxLines: Int = Int.MAX_VALUE,
    mainAxisSpacing: Dp = 0.dp,
    crossAxisSpacing: Dp = 0.dp,
) {
    // expanded starts false and only the show-more click sets it true; nothing here resets it, so
    // the row stays expanded for the life of this composition.
    var expanded by remember { mutableStateOf(false) }
    val showMoreEnabled = collapsible && !expanded
    // Keying on expanded recreates the Layout subtree when the flag flips, and the show-more box
    // then leaves the children.
    key(expanded) {
        Layout(
            modifier = modifier,
            content = {
                content()
                if (showMoreEnabled) {
                    // The box is the last child, which is where the measure policy looks for the
                    // show-more item.
                    Box(modifier = Modifier.clickable(onClick = { expanded = true })) {
                        showMore()
                    }
                }
            },
            measurePolicy = flowMeasurePolicy(
                mainAxisSpacing = mainAxisSpacing,
                crossAxisSpacing = crossAxisSpacing,
                maxLines = if (expanded) expandedMaxLines else collapsedMaxLines,
                hasShowMore = showMoreEnabled,
            )
        )
    }
}

/**
 * hasShowMore tells the policy that the final measurable is the show-more item and not content.
 */
private fun flowMeasurePolicy(
    mainAxisSpacing: Dp = 0.dp,
    crossAxisSpacing: Dp = 0.dp,
    maxLines: Int = Int.MAX_VALUE,
    hasShowMore: Boolean = false,
): MeasurePolicy = object : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Packing uses these intrinsic widths, and each kept child is later measured at exactly
        // its own width.
        val intrinsicWidths = measurables.map { it.maxIntrinsicWidth(constraints.maxHeight) }
        val maxWidth = constraints.maxWidth
        // Zero here switches off the last-line trimming below.
        val moreWidth = if (hasShowMore) intrinsicWidths.lastOrNull() ?: 0 else 0
        var lineWidthUsed: Int
        var lineCount = 0
        val mainSpacingPx = mainAxisSpacing.roundToPx()
        val crossSpacingPx = crossAxisSpacing.roundToPx()

        val remainingMeasurables = measurables.toMutableList()
        val remainingWidths = intrinsicWidths.toMutableList()
        val lines: MutableList<List<Placeable>> = mutableListOf()
        val heights: MutableList<Int> = mutableListOf()

        // put items in lines greedily
        while (remainingMeasurables.isNotEmpty()) {
            // ignore if exceed maxLines
            if (lineCount >= maxLines)
                // With maxLines of zero or less no line is built and the layout height is 0.
                break
            lineWidthUsed = 0
            // greedily add to current line
            var lineItemCount = 0
            // lineWidthUsed adds a gap after each accepted item, so the fit test counts gaps
            // before the candidate but not after it.
            for (width in remainingWidths) {
                if (lineWidthUsed + width <= maxWidth) {
                    lineItemCount += 1
                    lineWidthUsed += width + mainSpacingPx
                } else {
                    break
                }
            }
            // An item wider than the row still takes a line of its own
            if (lineItemCount == 0) {
                // Forcing one item keeps the loop from stalling on a child wider than maxWidth.
                lineItemCount = 1
                lineWidthUsed = remainingWidths[0] + mainSpacingPx
            }
            // The line is the last one when maxLines is reached or every remaining item fits
            val isLastLine = lineCount == maxLines - 1 || lineItemCount == remainingWidths.size
            // If too long, remove elements until the show-more item fits
            var longItemIndex = 0
            // Example: maxWidth 100, spacing 8, widths 30, 30, 30, show-more 40, one line allowed:
            // two items fit (used 76), 76 + 40 > 100, so one is dropped (used 38), and 38 + 40
            // fits, giving item 0 plus show-more.
            if (moreWidth > 0 && isLastLine) {
                val lastIndex = remainingWidths.size - 1
                // Here some content would be hidden, so show-more must appear. If exactly all
                // content fits (count equals lastIndex), nothing is trimmed and show-more is left
                // out.
                if (lineItemCount < lastIndex) {
                    while (lineItemCount > 0 && lineWidthUsed + moreWidth > maxWidth) {
                        lineWidthUsed -= remainingWidths[lineItemCount - 1] + mainSpacingPx
                        lineItemCount -= 1
                    }
                    longItemIndex = lastIndex
                } else if (lineItemCount > lastIndex) {
                    // Everything fitted, including show-more; nothing is hidden, so show-more is
                    // taken off the line.
                    lineItemCount -= 1
                }
            }
            // Items past lineItemCount are skipped, except the show-more item marked by
            // longItemIndex.
            val line = remainingMeasurables.zip(remainingWidths)
                .mapIndexedNotNull { index, (measurable, width) ->
                    when {
                        index < lineItemCount -> measurable.measure(
                            constraints.copy(
                                minWidth = width, maxWidth = width
                            )
                        )
                        // the trailing show-more item is kept on the last line
                        longItemIndex > 0 && index == longItemIndex -> measurable.measure(
                            constraints.copy(
                                minWidth = width, maxWidth = width
                            )
                        )
                        else -> null
                    }
                }
            lines.add(line)
            lineCount += 1
            // remove the first lineItemCount items
            if (isLastLine) {
                // The last line ends packing, so leftovers are discarded, including an unused
                // show-more item.
                remainingMeasurables.clear()
                remainingWidths.clear()
            } else {
                repeat(lineItemCount) {
                    remainingMeasurables.removeFirstOrNull()
                    remainingWidths.removeFirstOrNull()
                }
            }
            // Cross spacing is added to each row's height except after the final row, so the
            // heights sum to the total height and also serve as row offsets.
            heights.add((line.maxOfOrNull { it.height } ?: 0) + if (remainingMeasurables.isEmpty()) 0 else crossSpacingPx)
        }

        // The width is always the incoming maxWidth, however narrow the rows are.
        return layout(maxWidth, heights.sum()) {
            placeRows(
                placeables = lines,
                mainAxisSpacing = mainAxisSpacing,
                rowHeights = heights,
                density = this@measure,
                constraints = constraints,
            )
        }
    }
}

private fun Placeable.PlacementScope.placeRows(
    placeables: List<List<Placeable>>,
    mainAxisSpacing: Dp,
    rowHeights: List<Int>,
    density: MeasureScope,
    constraints: Constraints,
) {
    var beforeY = 0
    placeables.forEachIndexed { rowIndex, row ->
        val placePositions = IntArray(row.size) { 0 }
        // spacedBy puts children from the start with mainAxisSpacing between them and leaves spare
        // width at the end.
        with(Arrangement.spacedBy(mainAxisSpacing)) {
            density.arrange(
                constraints.maxWidth,
                row.map { it.width }.toIntArray(),
                placePositions
            )
        }
        row.forEachIndexed { index, placeable ->
            if (index >= placePositions.size) return@forEachIndexed
            // placeRelative mirrors x in right-to-left layouts.
            placeable.placeRelative(
                placePositions[index],
                beforeY,
            )
        }
        // Row heights already include the cross spacing, so the running sum gives the top of the
        // next row.
        beforeY += rowHeights[rowIndex]
    }
}
