/*
 * Runs one vibration of a given length, 200 ms by default, at the given amplitude or the platform
 * default.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

object VibrateUtils {
    private const val DEFAULT_VIBRATE_TIME_MILLI = 200L

    fun vibrateDevice(context: Context, timeMilli: Long = DEFAULT_VIBRATE_TIME_MILLI, amplitude: Int? = null) {
        // A missing service or a non-Vibrator result gives null from as?, so nothing vibrates.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(VibrationEffect.createOneShot(timeMilli, amplitude ?: VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
