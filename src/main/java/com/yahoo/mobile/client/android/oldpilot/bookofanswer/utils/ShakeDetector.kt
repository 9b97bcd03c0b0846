/*
 * Turns sensor readings into shake callbacks: events are sampled at most every 100 ms, and onShake
 * runs only when the summed absolute change across three axes since the last kept sample exceeds
 * 15.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class ShakeDetector(private val onShake: () -> Unit) : SensorEventListener {
    private var lastUpdateMs: Long = 0
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var lastZ: Float = 0f

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        val now = System.currentTimeMillis()
        // Dropped events leave the baseline untouched, so each delta spans at least 100 ms.
        if (now - lastUpdateMs < 100) return

        val valuesX = event.values.getOrNull(0) ?: 0f
        val valuesY = event.values.getOrNull(1) ?: 0f
        val valuesZ = event.values.getOrNull(2) ?: 0f

        // Example: going from (0, 9.8, 0) to (10, 2, 3) gives 10 + 7.8 + 3 = 20.8, which is above
        // 15.
        val delta = kotlin.math.abs(valuesX - lastX) + kotlin.math.abs(valuesY - lastY) + kotlin.math.abs(valuesZ - lastZ)
        // The first reading after creation only sets the baseline, so a resting device does not
        // trigger on gravity alone.
        if (lastUpdateMs != 0L && delta > 15f) {
            onShake()
        }
        lastX = valuesX
        lastY = valuesY
        lastZ = valuesZ
        lastUpdateMs = now
    }
}
