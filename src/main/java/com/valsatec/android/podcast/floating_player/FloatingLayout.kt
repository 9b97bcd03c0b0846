/*
 * A wrap-content frame anchored at the top-start corner that reports its on-screen visible bounds
 * for hit tests.
 */
package com.valsatec.android.podcast.floating_player

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

class FloatingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val rect = Rect()

    init {
        with(LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
            this.gravity = Gravity.START or Gravity.TOP
            layoutParams = this
        }
    }

    fun getVisibleRect(): Rect {
        // Reuses one Rect, so each call overwrites the result returned by the previous call; copy
        // it if it must persist.
        getGlobalVisibleRect(rect)
        return rect
    }
}
