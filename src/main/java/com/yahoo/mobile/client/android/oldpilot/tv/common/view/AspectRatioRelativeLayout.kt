package com.yahoo.mobile.client.android.oldpilot.tv.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

class AspectRatioRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var interceptTouchEventListener: OnInterceptTouchEventListener? = null

    var aspectRatio: Float = 0F
        set(value) {
            // Skipping an equal value avoids a layout pass that would change nothing.
            if (field == value) {
                return
            }

            field = value

            // Request a layout
            requestLayout()
        }

    fun setInterceptTouchEventListener(listener: OnInterceptTouchEventListener?) {
        interceptTouchEventListener = listener
    }

    /**
     * @see android.view.View.dispatchTouchEvent
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A listener returning true consumes the event before any child or this view sees it.
        if (interceptTouchEventListener?.onInterceptTouchEvent(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Do not try to modify the width and height in this layout when the aspectRatio is 0
        if (aspectRatio == 0F) {
            return
        }

        var width: Int
        var height: Int
        // Width wins when both sides are constrained, e.g. width 1080 and ratio 16/9 give height
        // 607 after truncation.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The width has a fixed size
            width = MeasureSpec.getSize(widthMeasureSpec)
            height = (width / aspectRatio).toInt()
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The height has a fixed size
            height = MeasureSpec.getSize(heightMeasureSpec)
            // For example, height 720 with ratio 1.5 gives width 1080.
            width = (height * aspectRatio).toInt()
        } else {
            // Both width and height are not fixed
            return
        }

        // A second measure pass forces children to lay out at the exact computed size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    interface OnInterceptTouchEventListener {
        /**
         * @see android.view.View.dispatchTouchEvent
         */
        fun onInterceptTouchEvent(ev: MotionEvent?): Boolean
    }

    /**
     * A holder interface for views that contain an AspectRatioRelativeLayout.
     */
    interface AspectRatioRelativeLayoutHolder {
        /**
         * Set the aspect ratio to the AspectRatioRelativeLayout
         */
        fun setAspectRatio(widthHeightRatio: Float)
    }
}
