/*
 * Feeds the shake detector one accelerometer reading of a device at rest, tilted, and checks that
 * its callback never fires.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils

import android.app.Application
import android.hardware.Sensor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShakeDetectorTest {
    /** A device that rests tilted has gravity on all three axes; its first reading is no shake. */
    @Test
    fun aTiltedDeviceAtRestDoesNotShake() {
        var shakes = 0
        // The callback only counts, so the count is the number of shakes reported.
        val detector = ShakeDetector { shakes++ }
        detector.onSensorChanged(
            SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(floatArrayOf(5.66f, 5.66f, 5.66f))
                .build()
        )
        // Each axis reads 5.66, so the reading's length is 5.66 × √3 ≈ 9.80, about one g: the
        // device's weight, not a movement.
        assertEquals(0, shakes)
    }
}
