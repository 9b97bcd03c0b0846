/*
 * Reads the music stream's current and maximum volume once, at construction. After that, only
 * onSystemVolumeChanged updates the current value, and the maximum stays fixed.
 */
package com.yahoo.mobile.client.android.yvideosdk

import android.content.Context
import android.media.AudioManager

class YAudioManager(applicationContext: Context) {
    var maxSystemVolume = -1; private set
    var musicStreamVolume: Int = -1; private set

    init {
        val audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        musicStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    fun onSystemVolumeChanged(newVolume: Int) {
        // The value is stored as given, with no check against maxSystemVolume.
        musicStreamVolume = newVolume
    }
}
