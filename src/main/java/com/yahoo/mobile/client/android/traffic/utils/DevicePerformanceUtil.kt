package com.yahoo.mobile.client.android.traffic.utils

import android.app.ActivityManager
import android.content.Context

object DevicePerformanceUtil {

    /**
     * Checks if the device is considered a High Performance (Flagship) device.
     */
    fun isHighPerformingDevice(context: Context?): Boolean {
        // 1. Safety Check: Ensure Context is valid
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false

        // 2. Check for Low RAM flag
        if (activityManager.isLowRamDevice) {
            return false
        }

        // 3. Check CPU Core Count
        val processors = Runtime.getRuntime().availableProcessors()
        // Every check must pass; failing any one returns false, so a null context also counts as
        // not high performing.
        if (processors < 4) {
            return false
        }

        // 4. Check Standard Memory Class (RAM)
        // Returns heap size in MB without the "largeHeap" attribute.
        val memoryClass = activityManager.memoryClass
        // Example: a device with 8 cores but a 96MB memory class still returns false.
        if (memoryClass < 128) {
            return false
        }

        return true
    }

}

/**
 * Integer division truncates: 60 fps gives 16ms, not 16.67; zero throws ArithmeticException.
 */
fun Int.fpsToMillisPerFrame(): Int = 1000 / this
