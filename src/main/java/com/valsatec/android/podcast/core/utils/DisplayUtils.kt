/*
 * Reports the window's pixel size and the top and bottom system-bar insets, each function
 * branching on API level. On Android 11 (R) and later they read WindowManager's current window
 * metrics or WindowInsets types. On older releases they fill a DisplayMetrics from the default
 * display's real metrics or read stable insets. The three size functions repeat the same branch,
 * so a change to one should be mirrored in the others.
 */
package com.valsatec.android.podcast.core.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager

internal fun getDisplaySize(context: Context): Pair<Int, Int> {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On R and later the size is the current window's bounds, which can be smaller than the
        // full display that getRealMetrics reports below.
        with(wm.currentWindowMetrics.bounds) { Pair(width(), height()) }
    } else {
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(metrics)
        Pair(metrics.widthPixels, metrics.heightPixels)
    }
}

internal fun getWindowBoundaryVertical(activity: Activity): Pair<Int, Int> {
    // (-1, -1) is returned when the decor view has no root insets, as before it is attached to a
    // window, so callers must test for negatives.
    val unknownValues = Pair(-1, -1)
    val currentSdk = Build.VERSION.SDK_INT
    val rootWindowInsets = activity.window.decorView.rootWindowInsets ?: return unknownValues
    return if (currentSdk >= Build.VERSION_CODES.R) {
        with(rootWindowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())) {
            Pair(top, bottom)
        }
    } else {
        Pair(rootWindowInsets.stableInsetTop, rootWindowInsets.stableInsetBottom)
    }
}

internal fun getDisplayWidthPixels(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        wm.currentWindowMetrics.bounds.width()
    } else {
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(metrics)
        metrics.widthPixels
    }
}

internal fun getDisplayHeightPixels(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        wm.currentWindowMetrics.bounds.height()
    } else {
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(metrics)
        metrics.heightPixels
    }
}
