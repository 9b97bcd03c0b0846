/*
 * Wraps a SoundPool that loads three raw woodfish samples when constructed and plays one only
 * after its load has finished. Loading is asynchronous: the listener records each successfully
 * loaded sample ID in loadedSounds, and each play method checks that set first, so calls made
 * before loading finishes are silently ignored. After release the pool is null and the set is
 * empty, so every later play call does nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.util

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.oldpilot.woodfish.R

@StabilityInferred(parameters = 0)
class SoundEffects(context: Context) {

    private var soundPool: SoundPool? = null

    // Use IDs for sounds
    private var classicSoundId: Int = 0
    private var jadeSoundId: Int = 0
    private var carvedSoundId: Int = 0

    private val loadedSounds = mutableSetOf<Int>()

    init {
        initSoundPool(context)
    }

    private fun initSoundPool(context: Context) {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // At most three sounds can play at the same time from this pool.
        soundPool = SoundPool.Builder()
            .setMaxStreams(3)
            .setAudioAttributes(audioAttributes)
            .build()

        // Listen for when sounds finish loading
        soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0) { // 0 = success
                loadedSounds.add(sampleId)
            }
        }

        // load returns the sample ID that the listener later reports, so these IDs are what
        // loadedSounds is matched against; 0 is stored if the pool is null.
        classicSoundId = soundPool?.load(context, R.raw.woodfish_classic, 1) ?: 0
        jadeSoundId = soundPool?.load(context, R.raw.woodfish_jade, 1) ?: 0
        carvedSoundId = soundPool?.load(context, R.raw.woodfish_carved, 1) ?: 0
    }

    fun playBellSound() {
        // Check if the resource is ready to play
        if (classicSoundId in loadedSounds) {
            // Plays at full left and right volume with priority 1, no loop (0) and normal rate
            // (1f).
            soundPool?.play(classicSoundId, 1f, 1f, 1, 0, 1f)
        }
    }

    fun playDeepWoodenSound() {
        if (jadeSoundId in loadedSounds) {
            soundPool?.play(jadeSoundId, 1f, 1f, 1, 0, 1f)
        }
    }

    fun playWoodfishTap() {
        if (carvedSoundId in loadedSounds) {
            soundPool?.play(carvedSoundId, 1f, 1f, 1, 0, 1f)
        }
    }

    fun release() {
        soundPool?.release()
        soundPool = null
        loadedSounds.clear()
    }
}
