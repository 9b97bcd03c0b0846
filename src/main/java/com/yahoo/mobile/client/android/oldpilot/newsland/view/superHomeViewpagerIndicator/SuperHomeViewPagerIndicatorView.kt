/*
 * Draws one rounded bar per ViewPager2 page and tracks the selected page. setupWithViewPager
 * registers a page callback and reads the page count. Each page selection stores the position,
 * restarts the fill animation and redraws. onDraw paints every bar, then lays a checked-color fill
 * over the selected bar whose width follows the animator. Both draw passes reuse paint and rectF.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.view.superHomeViewpagerIndicator

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dp

class SuperHomeViewPagerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    enum class AnimationState {
        PAUSE, RESUME
    }

    /**
     * Read on every measure, draw and animation restart, so changes apply from the next of those
     * calls.
     */
    var options: IndicatorOptions = IndicatorOptions()

    private lateinit var viewPager: ViewPager2
    private val DEFAULT_PADDING = 1.dp
    private val INDICATOR_RADIUS = 4.dp
    private var rectF = RectF()
    private var paint = Paint()
    /**
     * -1 means no page is selected, so every bar draws in the normal color.
     */
    private var currentSelectedPosition = -1
    var pageSize = 0

    /**
     * Fraction of the selected bar covered by the fill, from 0 to 1; cancelling the animator
     * leaves it at its last value.
     */
    private var selectAnimationPercent = 0f
    private val pageChangeCallback = object : OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            currentSelectedPosition = position

            restartSelectedAnimationIfNeed()

            invalidate()
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Only animatedFraction is read, not the 1 to 100 int values; e.g. fraction 0.5 with a 20 px
     * slider fills 10 px.
     */
    private val animation =
        ValueAnimator.ofInt(1, 100).apply {
            addUpdateListener {
                selectAnimationPercent = it.animatedFraction.toFloat()

                invalidate()
            }
        }

    init {
        paint.isAntiAlias = true
    }

    /**
     * Starts at the selected bar's left edge, e.g. position 2 with width 20 and gap 4 starts at
     * 48; it runs on every draw, even when the animation option is off.
     */
    private fun drawIndicatorSelectedAnimation(canvas: Canvas?) {
        val sliderWidth = options.sliderWidth

        val startIndex = (sliderWidth + options.sliderGap) * currentSelectedPosition

        paint.color = options.sliderCheckedColor
        rectF.set(
            startIndex,
            0f,
            startIndex + (sliderWidth) * selectAnimationPercent,
            options.sliderHeight
        )

        canvas?.drawRoundRect(rectF, INDICATOR_RADIUS, INDICATOR_RADIUS, paint)
    }

    private fun drawIndicatorState(canvas: Canvas?) {
        var startIndex = 0f

        val sliderWidth = options.sliderWidth
        for (index in 0 until pageSize) {
            // Bars before the selection are checked; the selected bar stays normal while the
            // animated fill covers it, or is checked at once when animation is off.
            paint.color = when {
                index < currentSelectedPosition -> {
                    options.sliderCheckedColor
                }
                index == currentSelectedPosition -> {
                    if (options.allowSliderPlaySelectedAnimation) {
                        options.sliderNormalColor
                    } else {
                        options.sliderCheckedColor
                    }
                }
                index > currentSelectedPosition -> {
                    options.sliderNormalColor
                }
                else -> {
                    options.sliderNormalColor
                }
            }

            rectF.set(startIndex, 0f, startIndex + sliderWidth, options.sliderHeight)
            canvas?.drawRoundRect(rectF, INDICATOR_RADIUS, INDICATOR_RADIUS, paint)

            startIndex += sliderWidth + options.sliderGap
        }
    }

    private fun measureHeight(): Int {
        return options.sliderHeight.toInt() + DEFAULT_PADDING.toInt()
    }

    /**
     * n bars need n - 1 gaps: 3 pages of width 20 with gap 4 give 68 plus padding, and 0 pages
     * give only the padding.
     */
    private fun measureWidth(): Int {
        return ((pageSize - 1).coerceAtLeast(0) * options.sliderGap +
                pageSize * options.sliderWidth).toInt() +
                DEFAULT_PADDING.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawIndicatorState(canvas)
        drawIndicatorSelectedAnimation(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }


    /**
     * The size set here replaces whatever super computed from the parent's specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureWidth(), measureHeight())
    }

    /**
     * Cancelling first makes a new selection restart the fill from zero, and stops a running fill
     * when the option is off.
     */
    fun restartSelectedAnimationIfNeed() {
        animation.cancel()

        if (options.allowSliderPlaySelectedAnimation) {
            animation.duration = options.sliderSelectedAnimationDuration

            animation.start()
        }
    }

    fun setupWithViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager

        this.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // The count is read only here, so later adapter changes show only if pageSize is updated,
        // e.g. through updateSizeAndPosition.
        pageSize = this.viewPager.adapter?.itemCount ?: 0
        requestLayout()
    }

    fun updateSelectedAnimationState(state: AnimationState) {
        when (state) {
            AnimationState.PAUSE -> {
                animation.pause()
            }
            AnimationState.RESUME -> {
                // With the option off, RESUME is ignored and a paused fill stays paused.
                if (options.allowSliderPlaySelectedAnimation) {
                    animation.resume()
                }
            }
        }
    }

    /**
     * Unlike a page selection through the callback, this does not restart the fill animation.
     */
    fun updateSizeAndPosition(size: Int, currentSelectedPosition: Int) {
        pageSize = size

        this.currentSelectedPosition = currentSelectedPosition

        requestLayout()
    }
}
