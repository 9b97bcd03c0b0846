/*
 * Contract for the playback stages of one ad in an HLS live midroll break. Each implementation
 * decides what a stage sends.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
internal interface HlsLiveMidrollSingleAdEventPublisher {
    fun onStart(duration: Float, playerAudioLevel: Float)

    fun onFirstQuartile()

    fun onMidpoint()

    fun onThirdQuartile()

    fun onComplete()

    fun onFinish()
}
