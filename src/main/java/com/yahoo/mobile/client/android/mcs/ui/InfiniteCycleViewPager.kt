package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import java.security.InvalidParameterException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.yield

/**
 * A [ECViewPager] that enables infinite cycle with carousel functionality.
 */
class InfiniteCycleViewPager constructor(context: Context, attrs: AttributeSet? = null) : ECViewPager(context, attrs) {

    companion object {
        /**
         * Carousel interval in milliseconds
         */
        private const val DEFAULT_INTERVAL = 5000L
    }

    private var isCarouselEnabled = false
    private var shouldEnableCarousel = false
    private var carouselJob: Job? = null

    @Volatile
    private var isCarousel = false
    private var intervalMillis = DEFAULT_INTERVAL

    override fun drawIndicators(canvas: Canvas) {
        val adapter = adapter ?: return
        var realCounts = adapter.count
        var realCurrentItem = currentItem

        if (adapter is InfiniteCyclePagerAdapter<*> && adapter.count > 1) {
            // Exclude two holder pages, so schema looks like below
            // [0] [1]
            //  0 -> last page without hidden page
            // [0] [1] [2]
            //  1 -> 1st page
            realCounts -= 2
            // Shifts the index left by one to skip the leading holder page, so pager item 1
            // becomes indicator 0.
            realCurrentItem--
            if (realCurrentItem < 0) {
                // Pager item 0 is the holder that mirrors the last real page, so it lights the
                // last indicator.
                realCurrentItem = realCounts - 1
            }
            // Maps the trailing holder page back to indicator 0; with 5 pager pages, realCounts is
            // 3 and item 4 becomes 3 % 3 = 0.
            realCurrentItem %= realCounts
        }

        // Won't draw any indicator if only have one page
        if (realCounts > 1) {
            val indicatorWidth = indicator?.intrinsicWidth ?: 0 // width of indicator that is square
            val indicatorTotalWidth = (realCounts - 1) * spacesBetweenIndicator + realCounts * indicatorWidth
            // scrollX is added so the row stays centred on the visible page rather than on page
            // 0's left edge.
            var indicatorLeft = scrollX + (width - indicatorTotalWidth) / 2
            val indicatorBottom = height - indicatorYOffset
            for (i in 0 until realCounts) {
                val indicatorDest = indicatorLeft + indicatorWidth
                indicator?.setBounds(indicatorLeft, indicatorBottom - indicatorWidth, indicatorDest, indicatorBottom)
                if (i == realCurrentItem) {
                    indicator?.colorFilter = PorterDuffColorFilter(indicatorSelectColor, PorterDuff.Mode.SRC_ATOP)
                } else {
                    indicator?.colorFilter = PorterDuffColorFilter(indicatorUnSelectColor, PorterDuff.Mode.SRC_ATOP)
                }
                indicator?.draw(canvas)
                indicatorLeft += indicatorWidth + spacesBetweenIndicator
            }
        }
    }

    fun enableCarousel(enable: Boolean) {
        isCarouselEnabled = enable
    }

    /**
     * Check if carousel is ready for using, which is tricky since developer might call
     * start carousel before assign adapter to our ECViewPager instance. We need to block
     * any public API for carousel before it's really prepared.
     *
     * @return true if adapter has set and pages are more than 1, and carousel is enabled.
     */
    fun isCarouselReady(): Boolean {
        // Without this check, a start call made before the adapter is set would launch a job for
        // an empty pager.
        return isCarouselEnabled && adapter != null && (adapter?.count ?: 0) > 1
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCarousel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCarousel()
    }

    /**
     * Pause carousel when losing window focus and resume it when regain window focus.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            if (shouldEnableCarousel) {
                startCarousel()
            }
        } else {
            // Remembers whether the carousel was running, so focus returning only restarts one
            // that was active before.
            shouldEnableCarousel = isCarousel
            stopCarousel()
        }
    }

    /**
     * Override to add more process logic around original adapter setting.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        // Enforce the cycle adapter being used instead of origin PagerAdapter.
        if (adapter !is InfiniteCyclePagerAdapter<*>) {
            throw InvalidParameterException("ECInfiniteCycleViewPager must set adapter of ECInfiniteCyclePagerAdapter")
        }

        super.setAdapter(adapter)

        // Let first page be current one, and index 0 is hidden now.
        if (adapter.count > 1) {
            // Starts on item 1 because item 0 is a holder page when there is more than one page.
            setCurrentItem(1, false)
        }
    }

    fun setCustomInterval(millis: Long) {
        // Negative values are ignored and the previous interval is kept; zero is accepted.
        if (millis < 0) {
            return
        }
        intervalMillis = millis
    }

    fun startCarousel() {
        if (!isCarouselReady()) {
            return
        }

        // Cancels any earlier job so that two jobs never advance the same pager.
        stopCarousel()

        isCarousel = true
        // The job advances one page after each interval until it is cancelled.
        carouselJob = MainScope().launch {
            while (true) {
                delay(intervalMillis)
                yield()
                // Stops a tick that fires after stopCarousel cleared the flag.
                if (!isCarousel) {
                    return@launch
                }
                if (adapter !is InfiniteCyclePagerAdapter<*>) {
                    return@launch
                }
                val ecPagerAdapter = adapter as? InfiniteCyclePagerAdapter<*> ?: return@launch
                if (!ecPagerAdapter.isCycleEnable()) {
                    return@launch
                }

                val adapter = adapter ?: return@launch
                // Wraps to item 0 after the last pager item, which is a holder page.
                setCurrentItem((currentItem + 1) % adapter.count, true)
            }
        }
    }

    fun stopCarousel() {
        // When no job has been started, this returns early, as there is nothing to cancel.
        if (carouselJob == null && !isCarousel) {
            return
        }

        carouselJob?.cancel()
        carouselJob = null
        isCarousel = false
    }
}
