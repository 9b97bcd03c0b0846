/*
 * Tracks the current ad phase from telemetry events and, when configuration allows, releases the
 * ads loader to cancel an ad or an ad request. onEvent is the only writer of adState, mapping each
 * relevant event type to a phase. cancelAd and mayCancelAdRequest read that phase and log a warn
 * event after each release. adsLoader must be assigned before either cancel call can have any
 * effect.
 */
package com.dratemex.mobile.client.android.player.listeners

import androidx.media3.exoplayer.source.ads.AdsLoader
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType.*
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer

@InternalApi
class AdRequestCanceler(val player: VDMSPlayer, val playerConfig: PlayerConfig) : TelemetryListener {
    /**
     * Starts as DEFAULT and is never reset by either cancel method after a release.
     */
    private var adState: AdState = AdState.DEFAULT
    /**
     * Both cancel methods check isInitialized first, so calling them before assignment does
     * nothing.
     */
    internal lateinit var adsLoader: AdsLoader
    enum class AdState {
        DEFAULT,
        INITIALIZED,
        LOADING,
        STARTED,
        AD_PLAYING,
        ENDED,
        NO_AD,
        AD_ERROR,
        CONTENT_PLAYING
    }

    companion object

    internal fun cancelAd() {
        // AD_PLAYING is set only from VIDEO_PROGRESS events, so an ad can be canceled only once
        // progress has been reported for it.
        if (playerConfig.cancelAd && ::adsLoader.isInitialized && adState == AdState.AD_PLAYING) {
            adsLoader.release()
            val warningCode = "904"
            val warningDescription = "Ad canceled"
            player.logEvent(VideoWarnEvent(warningCode, warningDescription,
                    EventSourceType.VIDEO_SRC, null))
        }
    }

    internal fun mayCancelAdRequest() {
        if (playerConfig.cancelAdDuringTransition && ::adsLoader.isInitialized) {
            // Covers only the window before an ad starts, after the loader initializes or an ad
            // play event arrives; STARTED and later phases are left alone.
            if (adState == AdState.INITIALIZED || adState == AdState.LOADING) {
                adsLoader.release()
                val warningCode = "903" // Ad request canceled error code is 903
                val warningDescription = "Ad request canceled during ui transition"
                player.logEvent(VideoWarnEvent(warningCode, warningDescription,
                        EventSourceType.VIDEO_SRC, null))
            }
        }
    }

    override fun onEvent(event: TelemetryEvent) {
        // Event types not listed below leave adState unchanged.
        when (TelemetryEventType.fromString(event.type())) {
            AD_LOADER_INITIALIZED -> adState = AdState.INITIALIZED
            AD_PLAY_EVENT -> adState = AdState.LOADING

            AD_START_EVENT -> adState = AdState.STARTED

            AD_COMPLETE_EVENT, AD_SKIP_TAP_EVENT -> adState = AdState.ENDED

            NO_AD_FOUND_EVENT -> adState = AdState.NO_AD

            AD_ERROR_EVENT -> adState = AdState.AD_ERROR

            VIDEO_STARTED -> adState = AdState.CONTENT_PLAYING
            // For example, a progress event with isPlayingAd true on a live stream yields
            // CONTENT_PLAYING, so cancelAd never fires during live playback.
            VIDEO_PROGRESS -> adState = if (event.isPlayingAd && !player.isLive) AdState.AD_PLAYING else AdState.CONTENT_PLAYING
            else -> {}
        }
    }
}
