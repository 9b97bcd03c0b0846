/*
 * A FrameLayout that sizes itself to a content aspect ratio (16:9 by default) and measures its
 * children at exactly that size. Size reports arrive through onSizeChange with a priority. Once a
 * source is accepted, sources of lower priority are ignored until resetView drops the priority
 * back to 0. Each accepted change calls requestLayout so onMeasure applies the new ratio.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.VisibleForTesting

import kotlin.math.abs

open class ChildContentListenerView
@JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ContentSizeListener {
    companion object {
        private const val DEFAULT_WIDTH = 16
        private const val DEFAULT_HEIGHT = 9
    }
    
    private var mContentWidth = DEFAULT_WIDTH
    private var mContentHeight = DEFAULT_HEIGHT
    // Lowest priority that may still change the size; each accepted change raises it to that
    // change's priority.
    private var mMinPriority = 0

    @VisibleForTesting()
    fun getContentHeight(): Int {
        return mContentHeight
    }

    @VisibleForTesting()
    fun getContentWidth(): Int {
        return mContentWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (maxWidth, maxHeight) = ScalableViewUtils.getMaxContentDimen(widthMeasureSpec,
                heightMeasureSpec,
                mContentWidth, mContentHeight)
        // Children get EXACTLY specs, so they fill the computed content box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }

    // Accepts a new content size only from a source of at least the current priority
    // and only when the aspect ratio actually changes
    override fun onSizeChange(contentWidth: Int, contentHeight: Int, priority: Int) {
        // The zero checks prevent division by zero. With the 0.01 tolerance, 1920x1080 against the
        // current 16x9 (both about 1.778) is ignored, while 4x3 (about 1.333) is accepted. A
        // report at the same priority as the current one also passes.
        if (priority >= mMinPriority
                && contentWidth != 0
                && contentHeight != 0
                && abs(mContentWidth.toFloat()/mContentHeight - contentWidth.toFloat()/contentHeight) > 0.01f) {
            mMinPriority = priority
            mContentWidth = contentWidth
            mContentHeight = contentHeight
            requestLayout()
        }
    }

    fun resetView() {
        mMinPriority = 0
        mContentWidth = DEFAULT_WIDTH
        mContentHeight = DEFAULT_HEIGHT
        requestLayout()
    }

}
