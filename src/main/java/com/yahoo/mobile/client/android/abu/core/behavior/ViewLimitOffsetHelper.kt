/*
 * Keeps top and left offsets within adjustable bounds on top of ViewOffsetHelper. Setting a bound
 * pulls an offset already outside it onto that bound, and the overridden setters refuse any
 * out-of-range offset by returning false without calling super. All bounds start at the full Int
 * range, so nothing is limited until one is set.
 */
package com.yahoo.mobile.client.android.abu.core.behavior

import android.view.View

class ViewLimitOffsetHelper(
    view: View
) : ViewOffsetHelper(view) {

    var maxOffsetTop = Int.MAX_VALUE
        set(value) {
            // The field is stored first so the clamp call passes the setter's range check, e.g.
            // offset 50 with a new max of 30 becomes 30.
            field = value
            if (topAndBottomOffset > maxOffsetTop) {
                setTopAndBottomOffset(maxOffsetTop)
            }
        }

    var minOffsetTop = Int.MIN_VALUE
        set(value) {
            field = value
            if (topAndBottomOffset < minOffsetTop) {
                setTopAndBottomOffset(minOffsetTop)
            }
        }

    var maxOffsetLeft = Int.MAX_VALUE
        set(value) {
            field = value
            if (leftAndRightOffset > maxOffsetLeft) {
                setLeftAndRightOffset(maxOffsetLeft)
            }
        }

    var minOffsetLeft = Int.MIN_VALUE
        set(value) {
            field = value
            if (leftAndRightOffset < minOffsetLeft) {
                setLeftAndRightOffset(minOffsetLeft)
            }
        }

    override fun setLeftAndRightOffset(offset: Int): Boolean {
        return if (offset <= maxOffsetLeft && minOffsetLeft <= offset) {
            return super.setLeftAndRightOffset(offset)
        } else {
            false
        }
    }

    override fun setTopAndBottomOffset(offset: Int): Boolean {
        return if (offset <= maxOffsetTop && minOffsetTop <= offset) {
            super.setTopAndBottomOffset(offset)
        } else {
            false
        }
    }
}
