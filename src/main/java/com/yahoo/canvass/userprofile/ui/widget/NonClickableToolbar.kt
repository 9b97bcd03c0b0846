package com.yahoo.canvass.userprofile.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar

/**
 * Toolbar that does not handle touch events, so they are passed on instead of consumed.
 */
class NonClickableToolbar : Toolbar {
    constructor(context: Context) : this(context, null)
    /**
     * The two-argument constructor passes -1 as defStyleAttr rather than a theme attribute, so no
     * default style attribute is looked up.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false lets touches that reach the toolbar fall through to views behind it.
        return false
    }
}
