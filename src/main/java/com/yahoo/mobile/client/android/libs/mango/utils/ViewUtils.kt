package com.yahoo.mobile.client.android.libs.mango.utils

import android.content.Context
import android.util.TypedValue

/**
 * System bar measurements for positioning the mango widgets.
 */
object ViewUtils {
    /**
     * Height of the status bar in pixels; 0 when the system defines none.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * Height of the action bar in pixels from the theme's actionBarSize; 0 when the theme sets none.
     */
    @JvmStatic
    fun getActionbarHeight(context: Context): Int {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
        } else {
            0
        }
    }
}
