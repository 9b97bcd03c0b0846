/*
 * A ViewPager that sizes its height to its tallest child. Each child is measured with unbounded
 * height at the pager's width minus horizontal padding. The largest height then becomes an exact
 * height spec for the base measure.
 */
package com.yahoo.mobile.client.android.abu.common.view.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

open class WrapContentViewPager : ViewPager {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Don't count padding in maximum width calculation
        var measureWidth = widthMeasureSpec
        val width = View.MeasureSpec.getSize(measureWidth) - paddingLeft - paddingRight
        measureWidth = View.MeasureSpec.makeMeasureSpec(
            width.coerceAtLeast(0), View.MeasureSpec.getMode(measureWidth)
        )

        var maxChildHeight = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            // The value 0 is an UNSPECIFIED spec of size 0, which lets each child report its
            // natural height.
            childView.measure(measureWidth, /*measureHeightUnspecified*/ 0)
            if (childView.measuredHeight > maxChildHeight) {
                maxChildHeight = childView.measuredHeight
            }
        }
        // With no children, or only zero-height ones, the parent's original height spec is kept.
        val height = if (maxChildHeight != 0) View.MeasureSpec.makeMeasureSpec(maxChildHeight, View.MeasureSpec.EXACTLY) else heightMeasureSpec

        super.onMeasure(widthMeasureSpec, height)
    }
}
