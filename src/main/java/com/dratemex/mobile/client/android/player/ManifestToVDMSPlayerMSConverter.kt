package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.InternalApi

/* Translates manifest time to the position of the media item and back (both in ms).
 */
@InternalApi
data class ManifestToVDMSPlayerMSConverter(
    val playerInitialCurrentPositionMs: Long,
    val manifestStartedPlayingTimeMs:Long,
){
    init {
        toString()
    }

    /**
     * Example: with an initial position of 5000 and a manifest start of 100000, manifest time
     * 103000 maps to 8000.
     */
    fun translateManifestTimeToCurrentPositionMs(manifestTimeMs: Long): Long {
        val diffTimeMs = manifestTimeMs - manifestStartedPlayingTimeMs
        return playerInitialCurrentPositionMs + diffTimeMs
    }

    /**
     * This is the inverse of the method above. Using the same example, 8000 maps back to 103000.
     */
    fun translateVdmsPlayerTimeToManifestTime(vdmsPlayerTimeMs: Long): Long {
        return vdmsPlayerTimeMs + manifestStartedPlayingTimeMs - playerInitialCurrentPositionMs
    }
}
