/*
 * A ViewPager whose touch handling can be switched off with enableSwipe, and which turns any
 * exception thrown by the base class's touch handling into an unhandled event that returns false.
 */
package com.yahoo.mobile.client.android.abu.common.view.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SafeViewPager : ViewPager {
    var enableSwipe = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Touches are refused while swiping is disabled, or while the pager is on item 0 with no
        // child views, so the base class never sees them.
        return if ((currentItem == 0 && childCount == 0) || !enableSwipe) {
            false
        } else {
            try {
                super.onInterceptTouchEvent(ev)
            } catch (e: Exception) {
                false
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if ((currentItem == 0 && childCount == 0) || !enableSwipe) {
            false
        } else {
            try {
                super.onTouchEvent(ev)
            } catch (e: Exception) {
                false
            }
        }
    }
}
