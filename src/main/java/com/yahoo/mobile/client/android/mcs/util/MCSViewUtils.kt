/*
 * Gives the screen width in pixels, taken from the context's resource display metrics or from the
 * window manager's default display.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object MCSViewUtils {

    /**
     * Only an exception from the resources lookup reaches the fallback. If the resources return
     * null metrics, that null is returned directly.
     */
    private fun getDisplayMetrics(context: Context): DisplayMetrics? {
        try {
            return context.resources?.displayMetrics
        } catch (e: Exception) {
            // fall back to the window manager's default display below
        }

        var windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        return windowManager?.defaultDisplay?.let {
            DisplayMetrics().also { metrics ->
                it.getMetrics(metrics)
            }
        }
    }

    fun getScreenWidth(context: Context): Int {
        // Returns 0 when no metrics can be obtained, so callers must treat 0 as unknown.
        return getDisplayMetrics(context)?.widthPixels ?: 0
    }
}
