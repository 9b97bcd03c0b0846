/*
 * Queues a one-shot vibration plus navigation sound: enable arms a flag from any thread, and the
 * next executeIfNeed consumes it and plays both.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import android.content.Context
import android.media.AudioManager

import com.yahoo.mobile.client.android.abu.common.utils.VibrateUtils

class NotifyUserAction(private val context: Context) {
    @Volatile
    private var shouldExecute = false

    /**
     * Null when the audio service is unavailable; playSound then skips the sound while vibration
     * still runs.
     */
    private val am: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    private fun playSound() {
        am?.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_DOWN, 1F)
    }

    // Marks vibrate + sound to run once on the next executeIfNeed call.
    @Synchronized
    fun enable() {
        shouldExecute = true
    }

    fun executeIfNeed() {
        // Reads and clears the flag under the lock so concurrent callers fire at most once per
        // enable, with the effects run outside the lock.
        val run = synchronized(this) {
            val was = shouldExecute
            shouldExecute = false
            was
        }
        if (run) {
            VibrateUtils.vibrateDevice(context)
            playSound()
        }
    }
}
