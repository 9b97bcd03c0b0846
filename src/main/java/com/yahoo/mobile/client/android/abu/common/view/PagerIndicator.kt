/*
 * Draws a row of circles that follows a ViewPager's selected page. attachTo reads the page count,
 * which resets the per-dot sizes, their animators and a DotSizeCalculator, and then registers the
 * view as a page listener. Each single-page step (wrap-around included) moves the calculator
 * forward or back. animateDots then animates each visible dot's drawn size toward the calculator's
 * size. onDraw paints from dotSizes and scrollAmount, and the calculator moves scrollAmount
 * through the scrollToTarget callback.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.abu.common.R
import kotlin.jvm.JvmOverloads

internal class PagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val defaultPaint = Paint().apply {
        isAntiAlias = true
    }

    private val selectedPaint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Indicates how many items to indicate.
     */
    var count = 0
        set(value) {
            // The property initializer does not run this setter, so dotSizes and dotAnimators stay
            // uninitialized until count is first assigned.
            dotSizes = IntArray(value)
            if (::dotAnimators.isInitialized) {
                // Old animators must be cancelled first, because their listeners write by index
                // into whatever array dotSizes holds at the time. With a smaller count they would
                // index past its end.
                dotAnimators.forEach { it.cancel() }
            }
            dotAnimators = Array(value) { ValueAnimator() }
            // Dots start at the calculator's initial sizes without animating, and the scroll
            // offset and selection go back to the first page.
            dotSizeCalculator = DotSizeCalculator(value, dotSize, dotSpacing, scrollToTarget)
            repeat(value) { index ->
                dotSizes[index] = dotSizeCalculator?.dots?.get(index)?.size ?: 0
            }
            scrollAnimator?.cancel()
            scrollAmount = 0
            selectedPage = 0
            field = value
        }
    private val dotSize = DotSizeCalculator.DotSize.Default.size
    private var dotSizeCalculator: DotSizeCalculator? = null
    private lateinit var dotSizes: IntArray
    private lateinit var dotAnimators: Array<ValueAnimator>

    private val dotSpacing = getDpInt(10)
    private var selectedPage = 0

    private val animDuration: Long

    private var scrollAmount = 0
    private var scrollAnimator: ValueAnimator? = null
    /**
     * Animation starts from the current scrollAmount, so a new target set mid-scroll continues
     * smoothly instead of jumping.
     */
    private val scrollToTarget: (Int) -> Unit = { target ->
        scrollAnimator?.cancel()
        scrollAnimator = ValueAnimator.ofInt(scrollAmount, target).apply {
            duration = animDuration
            interpolator = DEFAULT_INTERPOLATOR
            addUpdateListener { animation ->
                scrollAmount = animation.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator)
        // Falls back to 200 ms and the common colours when attributes are absent. The TypedArray
        // is recycled only after every value is read.
        animDuration = typedArray.getInteger(R.styleable.PagerIndicator_animDurationMillis, DEFAULT_ANIM_DURATION).toLong()
        defaultPaint.color = typedArray.getColor(R.styleable.PagerIndicator_unselectedColor, color(R.color.common_pure_charcoal_color))
        selectedPaint.color = typedArray.getColor(R.styleable.PagerIndicator_selectedColor, color(R.color.common_pure_starfish_color))
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        dotSizeCalculator?.visibleDotsRange?.let { visibleRange ->
            var x = dotSpacing + visibleRange.first * (dotSize + dotSpacing)
            visibleRange.forEach { index ->
                val cx = x + dotSize / 2f - scrollAmount
                val cy = measuredHeight / 2f
                val radius = dotSizes[index] / 2f
                val paint = if (dotSizeCalculator?.selectedIndex == index) {
                    selectedPaint
                } else {
                    defaultPaint
                }
                canvas.drawCircle(cx, cy, radius, paint)
                x += dotSize + dotSpacing
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width fits at most eight slots. For example, count 3 gives 3·dotSize + 4·dotSpacing.
        // Height keeps what super measured.
        val dotCount = count.coerceAtMost(8)
        val width = dotCount * dotSize + (dotCount + 1) * dotSpacing
        setMeasuredDimension(width, measuredHeight)
    }

    private fun animateDots() {
        dotSizeCalculator?.visibleDotsRange?.let { visibleRange ->
            visibleRange.forEach { index ->
                dotAnimators[index].cancel()
                dotAnimators[index] = ValueAnimator.ofInt(dotSizes[index], dotSizeCalculator!!.dots[index].size).apply {
                    duration = animDuration
                    interpolator = DEFAULT_INTERPOLATOR
                    addUpdateListener { animation ->
                        dotSizes[index] = animation.animatedValue as Int
                        invalidate()
                    }
                }
                dotAnimators[index].start()
            }
        }
    }

    private fun swipeNext() {
        dotSizeCalculator?.goNext()
        animateDots()
    }

    private fun swipePrevious() {
        dotSizeCalculator?.goPrevious()
        animateDots()
    }

    private fun swipeTo(selectedIndex: Int) {
        // Modulo maps an adapter position into 0 until count. A count of 0 selects 0 and avoids
        // division by zero.
        dotSizeCalculator?.goNextTo(if (count > 0) selectedIndex % count else 0)
        animateDots()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing
    }

    override fun onPageSelected(position: Int) {
        // Example: with count 5, selectedPage 4 and position 10, page is 0, so the wrap-around
        // branch calls swipeNext. Only steps of one page move the calculator, but selectedPage
        // records any jump.
        val page = if (count > 0) position % count else 0
        when {
            page - selectedPage == 1 -> swipeNext()
            selectedPage == count - 1 && page == 0 -> swipeNext()
            page - selectedPage == -1 -> swipePrevious()
            selectedPage == 0 && page == count - 1 -> swipePrevious()
        }
        selectedPage = page
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }

    fun attachTo(viewPager: ViewPager) {
        // Removing before adding keeps a repeated attach to the same pager from registering this
        // listener twice.
        viewPager.removeOnPageChangeListener(this)
        val oldCount = count
        // An InfinitePagerAdapter reports getRealItemCount. Any other adapter reports its own
        // count, and a missing adapter gives 0.
        count = (viewPager.adapter as? CircularSwipeViewPager.InfinitePagerAdapter)?.getRealItemCount() ?: (viewPager.adapter?.count ?: 0)
        if (oldCount != count) {
            // Measured width depends on count, so layout is requested only when count changed.
            requestLayout()
        }
        viewPager.addOnPageChangeListener(this)
        swipeTo(viewPager.currentItem)
        // This runs after swipeTo, so the next onPageSelected compares against the pager's current
        // page rather than the 0 that the count setter left.
        selectedPage = if (count > 0) viewPager.currentItem % count else 0
    }

    companion object {

        private const val DEFAULT_ANIM_DURATION = 200

        private val DEFAULT_INTERPOLATOR = DecelerateInterpolator()
    }
}
