package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

/**
 * Colors the SRP background with a gradient that follows the scroll position.
 *
 * When in GRID mode, the topmost part of the background ([bgStartColor]) gradually
 * changes to ([bgEndColor]) as the user keeps scrolling. Once [bgEndColor] is reached
 * the color stays that way for the rest of the screen.
 *
 * When in LIST mode, the color stays the same ([bgStartColor]) for the whole SRP
 */
class SrpBackgroundBehavior(context: Context) {
    private val bgDrawable = GradientDrawable().apply {
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        gradientType = GradientDrawable.LINEAR_GRADIENT
    }

    // Retrieve the colors from attributes
    private val bgStartColor = context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel2)
    private val bgEndColor = context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel1)
    /**
     * The midpoint of the two colors. Both inner stops blend toward or away from it, so they never
     * cross each other.
     */
    private val bgCenterColor = ColorUtils.blendARGB(
        bgStartColor,
        bgEndColor,
        0.5f
    )

    // A listener for the RecyclerView, which updates the background color
    // during scroll
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // displayMode is only read at scroll time, so calling setup again with a new mode
            // changes the behavior of the listener that was already added.
            if (displayMode == MNCDisplayMode.Grid) {
                updateBackgroundGradient(recyclerView)
            }
        }
    }

    // Stores the display mode of the RecyclerView, so we can
    // differentiate between list or grid mode later
    private var displayMode: MNCDisplayMode? = null

    /**
     * This function updates the background gradient color of the RecyclerView.
     * It adjusts the color of the view based on how much the user has scrolled
     * down the RecyclerView.
     *
     * The scroll offset past the header, divided by the height of the RecyclerView,
     * gives a progress value between 0 and 1.
     *
     * [bgCenterColor] is the blend halfway between [bgStartColor] and [bgEndColor].
     * Two blend invocations driven by the progress produce the inner colors:
     *
     * * [bgStartColor] blends towards [bgCenterColor]
     * * [bgCenterColor] blends towards [bgEndColor]
     *
     * While the progress is below 1, the gradient uses 4 evenly spaced color stops:
     *
     * + [bgStartColor]      (0.0f)
     * + blend               (0.33f)
     * + blend               (0.66f)
     * + [bgEndColor]        (1.0f)
     *
     * Once the progress reaches 1, the whole background is [bgEndColor].
     */
    private fun updateBackgroundGradient(recyclerView: RecyclerView) {
        val recyclerViewHeight = recyclerView.height.toFloat()
        val scrollY = recyclerView.computeVerticalScrollOffset()
        // This cast throws a ClassCastException if the list uses another layout manager, and the
        // listener only calls this in Grid mode.
        val layoutManager = recyclerView.layoutManager as SrpGridLayoutManager

        // The header height is removed from the scroll offset
        val headerHeight = layoutManager.headerHeightOrZero
        // Example: scrollY 1300, header 300 and a height of 2000 give progress 0.5. Any offset
        // still inside the header clamps to 0, and anything past one full height clamps to 1.
        val progress = ((scrollY - headerHeight)/recyclerViewHeight).coerceIn(0f, 1f)

        val topBottomGradientStart =
            ColorUtils.blendARGB(bgStartColor, bgCenterColor, progress)
        val topBottomGradientEnd =
            ColorUtils.blendARGB(bgCenterColor, bgEndColor, progress)

        // At progress 0 the stops are start, start, center, end. Just under 1 they become start,
        // center, end, end. At 1 the two-stop branch takes over, with no visible jump in color.
        if (progress < 1.0f) {
            // User has not reached the end, so the gradient uses 4 color stops.
            val topQueries = bgStartColor
            val upperQuartile = topBottomGradientStart
            val lowerQuartile = topBottomGradientEnd
            val bottomQuery = bgEndColor
            bgDrawable.colors = intArrayOf(
                topQueries,
                upperQuartile,
                lowerQuartile,
                bottomQuery
            )
        } else {
            // User has reached the end, so we can just make the
            // background all the same color
            bgDrawable.colors = intArrayOf(bgEndColor, bgEndColor)
        }
    }

    /**
     * Stores the display mode, adds the scroll listener and sets the initial
     * background of [recyclerView].
     */
    fun setup(recyclerView: RecyclerView, displayMode: MNCDisplayMode) {
        this.displayMode = displayMode
        // Every call to setup adds the same listener instance again, so setup should run only once
        // per RecyclerView.
        recyclerView.addOnScrollListener(onScrollListener)

        val color = when (displayMode) {
            MNCDisplayMode.Grid -> bgEndColor
            MNCDisplayMode.List -> bgStartColor
        }

        // A GradientDrawable needs at least two colors, so a solid fill is given as the same color
        // twice.
        bgDrawable.colors = intArrayOf(color, color)
        recyclerView.background = bgDrawable
    }
}
