/*
 * Builds layout params that are match-parent wide and wrap-content tall, using the LayoutParams
 * subclass that matches the parent's container type so the result fits that parent. Nothing is
 * stored between calls, and each call returns a new object.
 */
package com.cyratra.android.utils

import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

object LayoutParamsUtil {
    /**
     * This method will create new layout params with the width of match parent and the height of wrap content
     */
    @JvmStatic
    fun createWrapContentLayoutParamsBasedOnParentView(parentView: ViewParent): ViewGroup.LayoutParams {
        val layoutParams: ViewGroup.LayoutParams
        // The cases are checked top to bottom. A parent that is none of the three listed layouts
        // falls through to plain ViewGroup.LayoutParams. That includes a ViewParent that is not a
        // ViewGroup at all.
        when (parentView) {
            is LinearLayout -> {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            is FrameLayout -> {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            is RelativeLayout -> {
                layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            else -> {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
        }
        return layoutParams
    }
}
