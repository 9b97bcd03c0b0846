package com.yahoo.canvass.widget.carousel.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the activity behind a view's context.
 */
object ActivityUtils {

    /**
     * Unwraps [ContextWrapper]s until an [Activity] is found; null when the context has none.
     */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}
