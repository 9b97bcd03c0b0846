/*
 * Caps a ScrollView's height at a size read from the tdsSvMaxHeight attribute, and lets it shrink
 * to shorter content.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.yahoo.mobile.client.android.tripledots.R

/**
 * Custom [ScrollView] which the height can not greater than [maxHeight]
 */
class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    /**
     * A negative value, which is the default when the attribute is absent, means no cap.
     */
    private var maxHeight: Int = -1

    init {
        maxHeight = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView).run {
            try {
                getDimensionPixelSize(
                    R.styleable.MaxHeightScrollView_tdsSvMaxHeight,
                    -1
                )
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            if (maxHeight >= 0) {
                MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    MeasureSpec.AT_MOST
                )
            } else {
                heightMeasureSpec
            }
        )
    }
}
