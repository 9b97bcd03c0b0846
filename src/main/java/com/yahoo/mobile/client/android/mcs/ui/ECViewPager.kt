package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that draws a row of page indicators over its pages; subclasses decide in
 * [drawIndicators] how many there are and which one is current.
 */
open class ECViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    companion object {
        private const val INDICATOR_SIZE_DP = 6f
        private const val INDICATOR_SPACE_DP = 6f
        private const val INDICATOR_Y_OFFSET_DP = 10f

        private fun Context.dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

        /**
         * The round, square-bounded mask each indicator is drawn with; its colour is set by a
         * colour filter when drawn.
         */
        @JvmStatic
        fun createIndicatorMask(context: Context): Drawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
            val size = context.dp(INDICATOR_SIZE_DP)
            setSize(size, size)
        }
    }

    protected val indicator: Drawable? by lazy { createIndicatorMask(context) }
    protected var spacesBetweenIndicator: Int = context.dp(INDICATOR_SPACE_DP)
    protected var indicatorYOffset: Int = context.dp(INDICATOR_Y_OFFSET_DP)
    @ColorInt
    protected var indicatorSelectColor: Int = Color.WHITE
    @ColorInt
    protected var indicatorUnSelectColor: Int = Color.argb(0x80, 0xFF, 0xFF, 0xFF)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawIndicators(canvas)
    }

    /**
     * Draws the indicators after the pages; draws none by default.
     */
    protected open fun drawIndicators(canvas: Canvas) = Unit
}
