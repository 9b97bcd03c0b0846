package com.yahoo.mobile.client.android.monocle.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the activity a context belongs to, unwrapping context wrappers (themes, fragments' contexts).
 */
object ActivityUtils {

    /**
     * The activity of [context], or null when the context belongs to no activity.
     */
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    fun getActivity(context: Context?): Activity? = findActivity(context)
}
