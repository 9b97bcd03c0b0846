package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

// Forces a single line set in XML or default attribute to shrink to a minimum size, then truncate by ellipsis
@OpenForTesting
open class SingleLineTextView : AppCompatTextView {
    private var minTextSize = 0f
    /**
     * Set once the first overflow is seen, so later measures never shrink the text again.
     */
    private var minSizeApplied = false

    constructor(context: Context) : super(context) {
        initialize(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs, 0)
    }

    fun initialize(attrs: AttributeSet?, defStyle: Int) {
        setSingleLine()
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.SingleLineTextView, defStyle, 0
        )
        minTextSize = a.getDimension(R.styleable.SingleLineTextView_minTextSize, minTextSize)
        // A size set in XML below minTextSize is raised to it, so the view never starts smaller
        // than the floor.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.coerceAtLeast(minTextSize))
        a.recycle()
    }

    @Override
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Shrinking happens at most once; after that the single line is left to ellipsize.
        if (!minSizeApplied) {
            // minTextSize == 0 means we want to ellipsize text we could not shrink
            if (layout != null && layout.getEllipsisCount(0) > 0) {
                // A zero minTextSize skips resizing and keeps the ellipsis at the current size.
                if (minTextSize != 0f) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                }
                minSizeApplied = true
            }
        }
    }
}
