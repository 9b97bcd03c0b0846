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
 * A helper class that figures out how to layout suggested items properly in the card
 */
class SuggestedItemLayoutHelper<T>(
    private val getItemText: (item: T) -> String,
    private val itemMaxWidthRatioInListMode: Float = 0.5F,
    var itemMaxLinesInGridMode: Int = 5,
    private val itemMaxLinesInListMode: Int = 2,
    private val itemMinWidth: Int = pixelSize(R.dimen.ymnc_suggested_item_min_width),
    private val cardHorizontalPadding: Int = pixelSize(R.dimen.ymnc_suggested_items_card_horizontal_padding),
    private val itemHorizontalMargin: Int = pixelSize(R.dimen.ymnc_suggested_item_horizontal_margin),
    private val itemHorizontalPadding: Int = pixelSize(R.dimen.ymnc_suggested_item_horizontal_padding),
    private val itemStrokeWidth: Int = pixelSize(R.dimen.ymnc_suggested_item_stroke_width),
) {

    private val lines = mutableListOf<List<T>>()
    private val currentLine = mutableListOf<T>()
    private val constraintSet = ConstraintSet()

    /**
     * Minimum includes both side margins, e.g. 60 px min width and 8 px margin gives 76.
     */
    private fun calculateItemMinWidth(): Float {
        return itemMinWidth.toFloat() + itemHorizontalMargin * 2
    }

    private fun calculateItemMaxWidth(cardContentWidth: Float, displayMode: MNCDisplayMode): Float {
        // List mode caps an item at a fraction of the content width (0.5 by default); grid mode
        // allows a full line.
        return if (displayMode != MNCDisplayMode.Grid) {
            cardContentWidth * itemMaxWidthRatioInListMode
        } else {
            cardContentWidth
        }
    }

    private fun getMaxLines(displayMode: MNCDisplayMode): Int {
        return if (displayMode == MNCDisplayMode.Grid) {
            itemMaxLinesInGridMode
        } else {
            itemMaxLinesInListMode
        }
    }

    /**
     * Break items into lines for rendering them in UI and determine maximum width of
     * the suggested item.
     * @param cardWidth Width of the card that we want to layout items in it
     * @param displayMode Display mode
     * @param items list of items to layout
     * @param itemTextPaint text paint for each item
     * @return Layout result, or null if the card has no room for content
     */
    fun layout(
        cardWidth: Int,
        displayMode: MNCDisplayMode,
        items: List<T>,
        itemTextPaint: TextPaint
    ): LayoutResult<T>? {
        // Padding is removed on both sides, e.g. a 400 px card with 16 px padding leaves 368 px.
        val cardContentWidth = cardWidth.toFloat() - cardHorizontalPadding * 2
        if (cardContentWidth <= 0F) {
            return null
        }

        val itemMinWidth = calculateItemMinWidth()
        val itemMaxWidth = calculateItemMaxWidth(cardContentWidth, displayMode)

        // The buffers are shared fields, so they are cleared on every call; layout is not safe to
        // run concurrently.
        lines.clear()
        currentLine.clear()

        var availableLineWidth = cardContentWidth
        // Greedy line filling in input order; items are never reordered to fill gaps.
        items.forEach {
            // calculate desired width based on intrinsic text width
            var desiredWidth = itemTextPaint.measureText(getItemText(it)) +
                itemStrokeWidth + itemHorizontalPadding * 2 +
                itemHorizontalMargin * 2

            // take into account item maximum and minimum widths
            desiredWidth = max(itemMinWidth, min(desiredWidth, itemMaxWidth))

            // If there isn't enough room on the current line for
            // this item then move the item to the next row.
            if (desiredWidth >= availableLineWidth) {
                // With an empty current line this adds an empty line, which still counts toward
                // maxLines; this happens when the first item is at least as wide as the content.
                lines.add(currentLine.toList())
                currentLine.clear()
                availableLineWidth = cardContentWidth
            }

            currentLine.add(it)
            // Can drop to zero or below, which forces the next item onto a new line.
            availableLineWidth -= desiredWidth
        }
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine.toList())
            currentLine.clear()
        }

        // Items beyond the line limit are dropped, e.g. grid mode with 7 lines keeps only the
        // first 5.
        val maxLines = getMaxLines(displayMode)
        val linesToDisplay = lines.take(maxLines)
        return LayoutResult(
            itemMaxWidth = itemMaxWidth.toInt(),
            visibleItems = linesToDisplay.flatten()
        )
    }

    /**
     * Set up the container view based on selected display mode.
     * @param containerView Container view that's going to be set up
     * @param titleViewId Container Id of the title in the container view
     * @param displayMode Display mode
     */
    fun setupContainer(
        containerView: ConstraintLayout,
        titleViewId: Int,
        displayMode: MNCDisplayMode
    ) {
        constraintSet.run {
            clone(containerView)
            // Grid mode centers the title; list mode aligns it to the start.
            setHorizontalBias(
                titleViewId,
                if (displayMode == MNCDisplayMode.Grid) 0.5F else 0.0F
            )
            applyTo(containerView)
        }
    }

    /**
     * Set up the FlexboxLayoutManager properly based on selected display mode
     * @param layoutManager FlexboxLayoutManager instance to be set up properly
     * @param displayMode Display mode
     */
    fun setupLayoutManager(
        layoutManager: FlexboxLayoutManager,
        displayMode: MNCDisplayMode
    ) {
        // Wrapping lets items flow onto new rows; grid centers each row, list packs rows to the
        // start, matching the title alignment.
        layoutManager.run {
            flexWrap = FlexWrap.WRAP
            justifyContent = if (displayMode == MNCDisplayMode.Grid) {
                JustifyContent.CENTER
            } else {
                JustifyContent.FLEX_START
            }
        }
    }

    /**
     * Result of layout method
     */
    data class LayoutResult<T>(
        /**
         * Max width that can be set for each item
         */
        val itemMaxWidth: Int,
        /**
         * Items that can be visible in UI
         */
        val visibleItems: List<T>
    )
}
