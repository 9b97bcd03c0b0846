package com.yahoo.mobile.client.android.libs.mango.utils

import android.content.Context
import android.graphics.Point

/**
 * Device measurements for the mango widgets.
 */
object DeviceUtils {
    /**
     * The display size in pixels as (width, height), following the current orientation.
     */
    @JvmStatic
    fun getDeviceSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
