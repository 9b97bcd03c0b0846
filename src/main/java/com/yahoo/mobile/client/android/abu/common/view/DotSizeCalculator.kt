package com.yahoo.mobile.client.android.abu.common.view

/**
 * Calculates dot sizes for dots indicators which have size reduction.
 *
 * When there are 9 dots or more, we limit the visible count to 8 to avoid overflow.
 * In the size reduction scheme:
 * - The dots left and right size just because of scrolling.
 * - The dots left and right size because we ran out of the visible count.
 *
 * @property count Number of dots in total.
 * @param dotSize The size of the dots to calculate whether the dot should be scrolled.
 * @param dotSpacing The spacing of the dots to calculate whether the dot should be scrolled.
 * @param scrollToTarget The callback to scroll to the target.
 *
 */
internal class DotSizeCalculator(
    val count: Int,
    private val dotSize: Int,
    private val dotSpacing: Int,
    private val scrollToTarget: ((Int) -> Unit)? = null
) {
    /**
     * Represents the size of a dot in the pager indicator.
     * @param size The size of the dot.
     */
    enum class DotSize(val size: Int) {
        Default(getDpInt(6)),
        Small(getDpInt(5)),
        Tiny(getDpInt(4)),
        None(0)
    }

    /**
     * The array of dots to be rendered on the screen.
     */
    var dots = Array(count) { DotSize.None }

    /**
     * Current selected index.
     */
    var selectedIndex = 0

    /**
     * Amount of scrolling on the screen.
     * We adjust from scrolledIndex.
     */
    private var scrollAmount = 0

    /**
     * How much indicator has scrolled.
     */
    private var scrolledIndex = 0

    private fun getVisibleDotsCount() = count.coerceAtMost(SIZE_REDUCE_THRESHOLD)

    init {
        resetDots()
    }

    /**
     * Returns the range of dots to be shown on the screen.
     * Note that the range of count depends on the threshold ([SIZE_REDUCE_THRESHOLD])
     */
    val visibleDotsRange: IntRange
        get() = (scrolledIndex
            .coerceAtLeast(0)..<(scrolledIndex + (SIZE_REDUCE_THRESHOLD)).coerceAtMost(count))

    private fun resetDotSizes(selectedIndex: Int) {

        // Eight dots or fewer all fit, so all are drawn at full size with no scrolling.
        if (count <= SIZE_REDUCE_THRESHOLD) {
            for (index in 0 until count) {
                dots[index] = DotSize.Default
            }
            return
        }

        // visibleDotsRange is a half-open range, so last is the final visible dot, e.g.
        // scrolledIndex 3 with 12 dots gives 3..10.
        val topIndex = visibleDotsRange.first
        val bottomIndex = visibleDotsRange.last

        for (index in 0 until count) {
            val dotSize = when {
                index == selectedIndex -> DotSize.Default
                // Edge dots shrink only on a side where more dots are hidden: the first two
                // visible become Tiny then Small when scrolled past 0, and likewise the last two
                // when dots remain beyond the right end. The selected dot is checked first and
                // always stays Default.
                topIndex > 0 && index - topIndex == 0 -> DotSize.Tiny
                topIndex > 0 && index - topIndex == 1 -> DotSize.Small
                bottomIndex < count - 1 && bottomIndex - index == 0 -> DotSize.Tiny
                bottomIndex < count - 1 && bottomIndex - index == 1 -> DotSize.Small
                index in visibleDotsRange -> DotSize.Default
                else -> DotSize.None
            }
            dots[index] = dotSize
        }
    }

    private fun resetDots() {
        resetDotSizes(selectedIndex)
        scrollToTarget?.invoke(scrollAmount)
    }

    fun goNext() {
        selectedIndex = if (selectedIndex >= dots.size - 1) {
            0
        } else {
            selectedIndex + 1
        }

        when {
            dots.size <= SIZE_REDUCE_THRESHOLD -> {
                scrolledIndex = 0
            }
            // Wrapping from the last dot to the first resets the window to the start.
            selectedIndex == 0 -> {
                scrolledIndex = 0
            }
            // Scrolls once the selection passes visible position 5, keeping it at position 5; the
            // scroll stops once the selection is among the last 2 dots, so the window never runs
            // past the end.
            selectedIndex > visibleDotsRange.first + SIZE_REDUCE_RIGHT_INDEX -> {
                if (selectedIndex < count - SIZE_REDUCE_DOTS_COUNT) {
                    scrolledIndex = selectedIndex - SIZE_REDUCE_RIGHT_INDEX
                }
            }
            else -> {
                // nothing to do. use current state
            }
        }
        // Pixel offset of the window, e.g. dotSize 12 and spacing 8 with scrolledIndex 3 gives 60.
        scrollAmount = (dotSize + dotSpacing) * scrolledIndex

        resetDots()
    }

    fun goNextTo(index: Int) {
        // The index is not range-checked; the window only moves right here, so a jump to an
        // earlier index that is not 0 leaves scrolledIndex unchanged.
        selectedIndex = index

        when {
            dots.size <= SIZE_REDUCE_THRESHOLD -> {
                scrolledIndex = 0
            }
            selectedIndex == 0 -> {
                scrolledIndex = 0
            }
            selectedIndex > visibleDotsRange.first + SIZE_REDUCE_RIGHT_INDEX -> {
                if (selectedIndex < count - SIZE_REDUCE_DOTS_COUNT) {
                    scrolledIndex = selectedIndex - SIZE_REDUCE_RIGHT_INDEX
                }
            }
        }

        scrollAmount = (dotSize + dotSpacing) * scrolledIndex

        resetDots()
    }

    fun goPrevious() {
        selectedIndex = if (selectedIndex == 0) {
            count - 1
        } else {
            selectedIndex - 1
        }
        when {
            dots.size <= SIZE_REDUCE_THRESHOLD -> {
                scrolledIndex = 0
            }
            selectedIndex == count - 1 -> {
                // Wrapping back to the last dot shows the final window, e.g. 12 dots gives
                // scrolledIndex 4, showing 4..11.
                scrolledIndex = count - getVisibleDotsCount()
            }
            // Scrolls left when the selection drops below visible position 2, keeping it at
            // position 2; it never scrolls below 0.
            selectedIndex < visibleDotsRange.first + SIZE_REDUCE_LEFT_INDEX -> {
                if (selectedIndex >= SIZE_REDUCE_LEFT_INDEX) {
                    scrolledIndex = selectedIndex - SIZE_REDUCE_LEFT_INDEX
                    // selectedIndex - 2 is the left end index that we start to show the selected item.
                } else {
                    // selectedIndex is in the range of 0..1, which is a range that scrolledIndex should be 0
                }
            }
            else -> {
                // nothing to do. use current state
            }
        }
        scrollAmount = (dotSize + dotSpacing) * scrolledIndex

        resetDots()
    }

    companion object {
        /**
         * Threshold to trigger size reduction.
         * Note that it's size reduction not scrolling.
         */
        const val SIZE_REDUCE_THRESHOLD = 8

        /**
         * How many dots to be reduced first.
         */
        private const val SIZE_REDUCE_DOTS_COUNT = 2

        /**
         * If a dot comes to this index, we start to show next dots.
         */
        const val SIZE_REDUCE_LEFT_INDEX = 2

        /**
         * If a dot comes to this index, we start to hide the left side of dots.
         * (from Size Reduce Left index).
         */
        const val SIZE_REDUCE_RIGHT_INDEX = 5
    }
}
