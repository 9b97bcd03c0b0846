/*
 * Decides which suggested items fit on a card and how the card's views line up, depending on
 * display mode. layout measures each item's text with a TextPaint and packs the resulting widths
 * greedily into rows as wide as the card's content area. It then keeps only as many rows as the
 * mode allows. setupContainer and setupLayoutManager center content in Grid mode and start-align
 * it in every other mode.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.text.TextPaint
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import kotlin.math.max
import kotlin.math.min

/**
 * itemMaxLinesInGridMode is the only mutable setting, so the Grid row limit can change between
 * layout calls.
 */
class MNCSuggestedItemLayoutHelper<T>(
    private val getItemText: (T) -> String,
    private val itemMaxWidthRatioInListMode: Float = 0.5F,
    var itemMaxLinesInGridMode: Int = 5,
    private val itemMaxLinesInListMode: Int = 2,
    private val itemMinWidth: Int = pixelSize(R.dimen.ymnc_suggested_item_min_width),
    private val cardHorizontalPadding: Int = pixelSize(R.dimen.ymnc_suggested_items_card_horizontal_padding),
    private val itemHorizontalMargin: Int = pixelSize(R.dimen.ymnc_suggested_item_horizontal_margin),
    private val itemHorizontalPadding: Int = pixelSize(R.dimen.ymnc_suggested_item_horizontal_padding),
    private val itemStrokeWidth: Int = pixelSize(R.dimen.ymnc_suggested_item_stroke_width)
) {

    /**
     * itemMaxWidth is the upper clamp truncated to Int; visibleItems keeps the input order.
     */
    data class LayoutResult<T>(val itemMaxWidth: Int, val visibleItems: List<T>)

    /**
     * Scratch rows are held on the instance, reused by every layout call and cleared at its start,
     * so one helper should not run two layouts at the same time.
     */
    private val lines: MutableList<List<T>> = mutableListOf()
    private val currentLine: MutableList<T> = mutableListOf()
    private val constraintSet: ConstraintSet = ConstraintSet()

    /**
     * Outside Grid an item may use only a share of the row, e.g. 360 content at the default 0.5
     * gives 180; in Grid it may span the whole row.
     */
    private fun calculateItemMaxWidth(
        cardContentWidth: Float,
        displayMode: MNCDisplayMode
    ): Float = if (displayMode != MNCDisplayMode.Grid) cardContentWidth * itemMaxWidthRatioInListMode
    else cardContentWidth

    /**
     * The minimum includes both side margins, matching the margin term added to each item's
     * natural width.
     */
    private fun calculateItemMinWidth(): Float =
        itemMinWidth + 2 * itemHorizontalMargin.toFloat()

    private fun getMaxLines(displayMode: MNCDisplayMode): Int {
        return if (displayMode == MNCDisplayMode.Grid)
            itemMaxLinesInGridMode else itemMaxLinesInListMode
    }

    fun layout(
        cardWidth: Int,
        displayMode: MNCDisplayMode,
        items: List<T>,
        itemTextPaint: TextPaint
    ): LayoutResult<T>? {

        // Both side paddings come off the card, e.g. card 400 with padding 20 leaves 360; a card
        // too narrow for its padding yields null.
        val cardContentWidth = cardWidth - 2 * cardHorizontalPadding.toFloat()
        if (cardContentWidth <= 0) {
            return null
        }

        val minItemTotalWidth = calculateItemMinWidth()
        val maxItemTotalWidth = calculateItemMaxWidth(cardContentWidth, displayMode)

        lines.clear()
        currentLine.clear()
        var remainingWidth = cardContentWidth

        for (item in items) {
            val text = getItemText(item)
            val textWidth = itemTextPaint.measureText(text)
            val edgeWidth = itemStrokeWidth
            val paddingWidth = itemHorizontalPadding * 2f
            val marginWidth = itemHorizontalMargin * 2f
            val naturalItemWidth = textWidth + edgeWidth + paddingWidth + marginWidth
            // The clamp keeps long text within the mode's maximum and makes short text still
            // reserve the minimum.
            val itemTotalWidth = max(minItemTotalWidth, min(naturalItemWidth, maxItemTotalWidth))
            // Greedy wrap: with 360 content and totals 150, 150, 100, remaining goes 360, 210, 60,
            // and 100 >= 60 starts a second row with 260 left; an exact fit also wraps.
            if (itemTotalWidth >= remainingWidth) {
                lines.add(currentLine.toList())
                currentLine.clear()
                remainingWidth = cardContentWidth
            }
            currentLine.add(item)
            remainingWidth -= itemTotalWidth
        }
        // The loop commits a row only when the next item overflows, so the last partial row is
        // added here.
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine.toList())
            currentLine.clear()
        }

        val maxLinesInMode = getMaxLines(displayMode)
        // Whole rows past the limit are dropped, so no row is cut partway.
        val visibleItems = lines.take(maxLinesInMode).flatten()
        return LayoutResult(maxItemTotalWidth.toInt(), visibleItems)
    }

    fun setupContainer(
        containerView: ConstraintLayout,
        titleViewId: Int,
        displayMode: MNCDisplayMode
    ) {
        // Cloning first keeps the container's other constraints, and only the title's horizontal
        // bias changes before applying.
        constraintSet.clone(containerView)
        constraintSet.setHorizontalBias(titleViewId, if (displayMode == MNCDisplayMode.Grid) 0.5f else 0.0f)
        constraintSet.applyTo(containerView)
    }

    fun setupLayoutManager(layoutManager: FlexboxLayoutManager, displayMode: MNCDisplayMode) {
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = if (displayMode == MNCDisplayMode.Grid)
            JustifyContent.CENTER else JustifyContent.FLEX_START
    }

}
