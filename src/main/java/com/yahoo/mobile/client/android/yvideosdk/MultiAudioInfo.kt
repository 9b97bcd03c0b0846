/*
 * Holds audio tracks behind the mutable isValid flag: getAudioTrackList returns null while isValid
 * is false, and the stored list otherwise.
 */
package com.yahoo.mobile.client.android.yvideosdk

import com.dratemex.mobile.client.android.player.MediaTrack

class MultiAudioInfo constructor(var isValid: Boolean, private val audioTrackList: List<MediaTrack>) {
    fun getAudioTrackList(): List<MediaTrack>? {
        if (isValid) {
            return audioTrackList
        } else {
            return null
        }
    }
}
