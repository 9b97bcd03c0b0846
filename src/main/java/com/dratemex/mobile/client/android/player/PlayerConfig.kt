/*
 * Holds player settings: feature flags, buffer and bitrate limits, timeouts, an HTTP client and a
 * DRM license URL. Most properties are plain vars read by other player code; drmLicenseUrl has a
 * private setter and changes only through setDRMLicenseURL. Some defaults are derived from other
 * fields or from companion constants once, at construction, so later edits to the source field do
 * not carry over. DEFAULT is one shared instance created when the companion object is initialized.
 */
package com.dratemex.mobile.client.android.player

import androidx.media3.common.util.UnstableApi
import com.dratemex.mobile.client.android.InternalApi
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

@UnstableApi
class PlayerConfig {
    var isHlsManifestProcessingEnabled: Boolean = false
    var allowClosedCaptionFakeTrack: Boolean = false
    @InternalApi
    var cancelAdDuringTransition: Boolean = false
    @InternalApi
    var cancelAd: Boolean = false
    @InternalApi
    var specialHandlingForOverlayAds: Boolean = false
    @InternalApi
    var handlingVolumeKeyPress: Boolean = false
    @InternalApi
    var playerPrepareInBackground: Boolean = false
    var isRetainBackBufferFromKeyframeEnabled: Boolean = false
    var cacheDRMKeys: Boolean = false
    var hlsManifestExtXDateRangeCuePrefixes: List<String> = listOf()

    var playbackClockTickIntervalMs: Int = 1000
    /**
     * Computed once at construction: 1000 + 200 = 1200 by default; setting
     * playbackClockTickIntervalMs afterwards leaves this value unchanged.
     */
    var zeroDurationCueHitSize = playbackClockTickIntervalMs + ZERO_DURATION_CUE_HIT_SIZE_EXPANSIONS_MS

    var videoStallTimeout: Long = 30 * 1000L
    var isUseCustomAdaption: Boolean = true
    var isUseCustomBandwidthMeter: Boolean = true
    var isUseCustomLoadControl: Boolean = true
    var exoCollectionIntervalMs: Int = 100
    var exoBandwidthFactor: Float = 0.75f
    var exoBandwidthMeterSampleQueueLength: Int = 30
    var exoBandwidthMeterInstanceSampleQueueLength: Int = 5
    var exoMinBufferMs: Int = EXO_MIN_BUFFER_MS
    var exoMaxBufferMs: Int = EXO_MAX_BUFFER_MS
    var exoBufferForPlaybackAfterRebufferMs: Int = EXO_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
    var exoBufferForPlaybackMs: Int = EXO_BUFFER_FOR_PLAYBACK_MS
    var exoMaxInitialBitrate: Int = 800_000
    var exoMinDurationForQualityIncrease: Int = 8000
    var exoMinDurationForQualityIncreaseAfterRebuffer: Int = 25_000
    var exoMaXDurationForQualityDecrease: Int = 15_000
    var exoMinDurationToRetainAfterDiscard: Int = 25000
    var exoSwitchManagerTimerIntervalMs: Int = 1000
    val liveVideoPauseTimeout = 20000
    /**
     * 20 * 1024 * 1024 = 20,971,520.
     */
    var mp4CacheSize: Int = 20 * 1024 * 1024
    val isYCrashManagerEnabled = true
    /**
     * A new client is built eagerly for every PlayerConfig, with a 10 second connect timeout, a 30
     * second read timeout and the interceptor taken from the PlayerOkHttpInterceptor singleton.
     */
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(PlayerOkHttpInterceptor.getInstance().getInterceptor())
        .build()
    var surfaceWorkaroundDeviceList: List<String> = ArrayList()
    /**
     * Gives Java callers the getter name getDRMLicenseUrl.
     */
    @get:JvmName("getDRMLicenseUrl")
    var drmLicenseUrl: String = "https://content.uplynk.com/wv"
        private set
    var exoMaxAdsBitRateBpsWifi: Int = 5000000
    var exoMaxAdsBitRateBpsCellular: Int = 3000000
    /**
     * Copies the Wi-Fi limit (5,000,000) at construction; later changes to either per-network
     * field are not reflected here.
     */
    var exoMaxAdsBitRateBps: Int = exoMaxAdsBitRateBpsWifi
    var warnThresholdForPlaybackReqMs = 8000L
    var imaVastLoadTimeOutMs: Int = 5000
    var imaMediaLoadTimeOutMs: Int = 8000

    fun setDRMLicenseURL(licenseURL: String) {
        drmLicenseUrl = licenseURL
    }

    companion object {
        /**
         * A single mutable instance, so property changes made through it are seen by every caller
         * that uses DEFAULT.
         */
        @JvmField
        val DEFAULT = PlayerConfig()
        const val ZERO_DURATION_CUE_HIT_SIZE_EXPANSIONS_MS = 200
        const val EXO_MIN_BUFFER_MS = 15000
        const val EXO_MAX_BUFFER_MS = 30000
        const val EXO_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000
        const val EXO_BUFFER_FOR_PLAYBACK_MS = 100
    }
}
