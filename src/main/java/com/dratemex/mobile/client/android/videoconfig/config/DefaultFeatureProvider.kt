/*
 * Supplies a fixed set of video SDK settings by overriding FeatureProvider with values taken from
 * named default constants or written as literals. Most values are stored once when the object is
 * built. Flag-like members are getters that return a literal on every read. A few values come from
 * private fields or are derived on read, such as baseEndpointUrl from videoEndPointBaseUrl. Nearly
 * all members that would change a setting at runtime throw UnsupportedOperationException, and
 * relatedVideoApiBaseUrl ignores assignment, so the values stay as they were built; setDRMEnable,
 * which passes its argument to FeatureProvider, is the exception.
 */
package com.dratemex.mobile.client.android.videoconfig.config

import android.net.Uri

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerConfig
import com.yahoo.mobile.client.share.logging.Log

@InternalApi
class DefaultFeatureProvider() : FeatureProvider() {
    companion object {
        /**
         * Log tag used only by the init block below.
         */
        private const val TAG = "DefaultFeatureProvider"
    }

    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so this
     * message is logged before any field below is assigned; code added here must not read those
     * fields.
     */
    init {
        Log.d(TAG, "Default VSDK config initialized")
    }

    /**
     * Kept private and exposed through useTextureViewWithExoplayer further down.
     */
    private val useTextureView: Boolean = DEFAULT_USE_TEXTURE_VIEW_EXOPLAYER
    override val bufferTimeoutBeforeAutoRetryMs: Int = DEFAULT_BUFFER_TIMEOUT_BEFORE_AUTO_RETRY_MS
    override val errorTimeout: Int = DEFAULT_ERROR_TIMEOUT
    override val loadVideoRetryCounter = LOAD_VIDEO_RETRY_COUNTER

    override val newSapiUserAgent = DEFAULT_NEW_SAPI_USER_AGENT
    override val logVideoDirectUrl = DEFAULT_LOG_VIDEO_DIRECT_URL
    override val sapiTimeoutMs: Int = DEFAULT_SAPI_TIMEOUT_MS
    override val sapiMinimumRetryIntervalMs: Int =  DEFAULT_SAPI_MINIMUM_RETRY_INTERVAL_MS
    override val sapiBackoffMultiplier = DEFAULT_SAPI_BACKOFF_MULTIPLIER
    override val sapiFailoverThreshold = DEFAULT_SAPI_FAILOVER_THRESHOLD
    override val exoSwitchManagerTimerIntervalMs: Int = EXO_SWITCHMANAGER_TIMER_INTERVAL_MS
    override val useCustomBandwidthMeter: Boolean = DEFAULT_CUSTOM_BANDWIDTHMETER
    override val useCustomLoadControl = DEFAULT_CUSTOM_LOADCONTROL
    override val useCustomAdaption = DEFAULT_CUSTOM_ADAPTION
    override val exoCollectionInterval = EXO_COLLECTION_INTERVAL_MS
    override val exoMaxInitialBitrate =  EXO_MAX_INITIAL_BITRATE
    override val exoMaXDurationForQualityDecrease = EXO_MAX_DURATION_FOR_QUALITY_DECREASE_MS
    override val exoMinDurationForQualityIncrease = EXO_MIN_DURATION_FOR_QUALITY_INCREASE_MS
    override val exoMinDurationForQualityIncreaseAfterRebuffer = EXO_MIN_DURATION_FOR_QUALITY_INCREASE_AFTER_REBUFFER_MS
    override val exoMinDurationToRetainAfterDiscard = EXO_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS
    override val exoBandwidthFactor = EXO_BW_ADJUSTMENT_FACTOR
    override val exoBandwidthMeterSampleQueueLength: Int = EXO_SAMPLE_QUEUE_LENGTH
    override val exoBandwidthMeterInstanceSampleQueueLength: Int = EXO_INSTANCE_SAMPLE_QUEUE_LENGTH

    override val exoMinBufferMs: Int = EXO_MIN_BUFFER_MS
    override val exoMaxBufferMs: Int = EXO_MAX_BUFFER_MS
    override val exoBufferForPlaybackMs: Int = EXO_BUFFER_FOR_PLAYBACK_MS
    override val exoBufferForPlaybackAfterRebufferMs: Int = EXO_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
    override val exoOkhttpRetryCount = EXO_OKHTTP_RETRY_COUNT
    override val exoOkhttpReadTimeoutMs = EXO_OKHTTP_READ_TIMEOUT_MS
    override val exoOkhttpConnectTimeoutMs = EXO_OKHTTP_CONNECT_TIMEOUT_MS
    override val abrAnalyticsMode: Int = DEFAULT_EXO_ABR_ANALYTICS_MODE

    //content max bitrate
    override val meteredNetworkMaxBitrateKbpsForContent: Int = DEFAULT_MAX_BIT_RATE_KBPS_CELL_CONTENT
    override val wifiMaxBitrateKbpsForContent: Int = DEFAULT_MAX_BITRATE_KBPS_WIFI_CONTENT

    // ads max bitrate
    override val meteredNetworkMaxBitrateKbpsForAds: Int = DEFAULT_MAX_BIT_RATE_KBPS_CELL_ADS
    override val wifiMaxBitrateKbpsForAds: Int = DEFAULT_MAX_BITRATE_KBPS_WIFI_ADS
    /**
     * The IMA ad caps are separate values from the plain ad caps just above, so changing one pair
     * leaves the other unchanged.
     */
    override val imaWifiMaxBitrateKbpsForAds: Int = DEFAULT_MAX_BITRATE_KBPS_IMA_WIFI_ADS
    override val imaMeteredNetworkMaxBitrateKbpsForAds: Int = DEFAULT_MAX_BITRATE_KBPS_IMA_CELL_ADS

    override val hlsExtXDataRangeCuePrefixes = DEFAULT_HLS_EXT_X_DATERANGE_CUE_PREFIXES
    /**
     * Built once per provider with the no-argument constructor, so repeated reads on one instance
     * return the same object.
     */
    override val tinyRateLimitingLoggerConfig: TinyRateLimitingLoggerConfig = TinyRateLimitingLoggerConfig()
    /**
     * Getter-only properties such as this have no backing field and return the literal on each
     * read, so the value cannot differ between reads.
     */
    override val isAnalyticsViaPlayerTelemetry: Boolean
        get() = false
    override val isCoreTelemetryEnabled get() = false
    override val isConfigEnabled get() = false
    override val isEVPSupported get() = false
    override val isFMP4Enabled get() = false

    override val cacheDRMKeys: Boolean
        get() = false

    override val omSdkWhitelist = DEFAULT_OMSDK_WHITELIST
    override val enforceOmSdkWhitelist: Boolean
        get() = false
    /**
     * Private backing value for isOMEnabled, which only reads it.
     */
    private val omEnabled = DEFAULT_OM_ENABLED
    override val cookieDomain: String = DEFALUT_DOMAIN_COOKIE_EXTRACTION

    override val is360VideoSurfaceEnabled get() = false

    override val isCCPAEnabled get() = false

    override val isPipEnabled get() = false

    override val isPopoutEnabled get() = false

    /**
     * The setter body is empty, so any assignment is discarded and reads keep returning
     * DEFAULT_RELATED_VIDEO_API_BASE_URL.
     */
    override var relatedVideoApiBaseUrl: String = DEFAULT_RELATED_VIDEO_API_BASE_URL
        set(value) {}
    override val sapiUserAgent: String = DEFAULT_SAPI_USER_AGENT
    /**
     * Exposed through isSapiUserAgentOverrideDisabled further down.
     */
    private val sapiUserAgentOverrideDisabled: Boolean = DEFAULT_SAPI_USER_AGENT_OVERRIDE_DISABLED
    override val nflPremiumUserPeriod: Int
        get() = TODO("Not yet implemented")
    override val nflOnloaderPeriod: Int = DEFAULT_NFL_PERIOD_ONLOADER
    override val nflPrerollUrl: String = DEFAULT_NFL_URL_PREROLL
    override val nflLoaderUrl: String = DEFAULT_NFL_URL_LOADER
    override val nflClubsUrl: String = DEFAULT_NFL_URL_CLUBS
    override val thunderballAdsEndpoint: String = DEFAULT_THUNDERBALL_ADS_ENDPOINT
    override val thunderballAdbreaksEndpoint: String = DEFAULT_THUNDERBALL_ADBREAKS_ENDPOINT
    override val thunderballBreaksEndpoint: String = DEFAULT_THUNDERBALL_BREAKS_ENDPOINT
    override val networkPolicyMaxRetries = NETWORK_POLICY_MAX_RETRIES
    /**
     * This value and the read timeout below are private Long fields, published as
     * networkPolicyConnectTimeoutMS and networkPolicyReadTimeoutMS. Those public names differ from
     * these fields only in the capital S.
     */
    private val networkPolicyConnectTimeoutMs: Long = NETWORK_POLICY_CONNECT_TIME_OUT_MS
    private val networkPolicyReadTimeoutMs: Long = NETWORK_POLICY_READ_TIME_OUT_MS
    override val preparePlayerInBackground: Boolean = DEFAULT_PREPARE_PLAYER_IN_BACKGROUND

    // old and new uplynk url scheme for LIVE
    override val oldUplynkLiveBreakScheme = DEFAULT_OLD_UPLYNK_LIVE_BREAK_SCHEME
    /**
     * Published through timeoutDurationMs, whose name does not carry the thunderball prefix.
     */
    private val thunderballTimeoutDurationMs: Long = DEFAULT_TIMEOUT_DURATION_MS
    override val isOPSSEnabled: Boolean = DEFAULT_ENABLE_OPSS

    override val isMultiDisplayCheckSupported = MULTI_DISPLAY_CHECK_SUPPORTED
    /**
     * Returns a new empty ArrayList on every read, so elements a caller adds are lost on the next
     * read.
     */
    override val surfaceWorkaroundDeviceList: List<String>
        get() = ArrayList<String>()

    override val isYCrashManagerEnabled get() = false

    override val isSapiUserAgentOverrideDisabled: Boolean
        get() = sapiUserAgentOverrideDisabled


    /**
     * A fixed empty string, not a value from a constant.
     */
    override val EVPCode: String = ""

    /**
     * These content gateway values are getters over constants, so they are read from the constant
     * on each access rather than stored.
     */
    override val contentGatewaySkipLicenceCheck: Boolean
        get() = DEFAULT_CONTENT_GATEWAY_SKIP_LICENCE_CHECK
    override val contentGatewayRelatedVideoApiBaseUrl: String
        get() = DEFAULT_RELATED_VIDEO_CONTENT_GATEWAY_URL

    override val videoEndPointBaseUrl: String = DEFAULT_SAPI_BASE_URL
    override val isPalAnalyticsEnabled: Boolean = DEFAULT_PAL_ENABLED

    /**
     * Hard-coded true, unlike most neighbours, which come from named constants; the same holds for
     * isClientAdCheckSupported and isDRMEnabled below.
     */
    override val isGdprEnabled: Boolean = true
    override val mp4CacheSize: Int = DEFAULT_MP4_CACHE_SIZE
    override val isRetainBackBufferFromKeyframeEnabled: Boolean = DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME

    override val isNetworkCallInstrumentationEnabled get() = false

    override val okHttpClientConnectionTimeoutMs: Long = DEFAULT_OKHTTP_CLIENT_CONNECTION_TIMEOUT_MS
    override val isHlsManifestProcessingEnabled: Boolean = DEFAULT_IS_HLS_MANIFEST_PROCESSING_ENABLED

    override val isClientAdCheckSupported: Boolean = true

    override val adWifiTimeout: Long = DEFAULT_AD_TIMEOUT_WIFI

    override val adCellTimeout: Long = DEFAULT_AD_TIMEOUT_CELL

    override val ncpRelatedVideoApiBaseUrl: String = DEFAULT_NCP_BASE_URL

    override val nflFreeUserPeriod: Int = DEFAULT_NFL_PERIOD_USER_FREE

    /**
     * Returns the private thunderball timeout field unchanged.
     */
    override val timeoutDurationMs: Long
        get() = thunderballTimeoutDurationMs

    override val networkPolicyConnectTimeoutMS: Long
        get() = networkPolicyConnectTimeoutMs

    override val networkPolicyReadTimeoutMS: Long
        get() = networkPolicyReadTimeoutMs

    override val useTextureViewWithExoplayer: Boolean
        get() = useTextureView


    override val baseEndpointUrl: String
        get() = Uri.parse(videoEndPointBaseUrl).run { this.scheme + "://" + this.authority }

    override val imaVastLoadTimeoutMs: Int = IMA_VAST_LOAD_TIMEOUT_MS
    override val imaMediaLoadTimeoutMs: Int = IMA_MEDIA_LOAD_TIMEOUT_MS

    /**
     * Reads the fixed omEnabled field. Assigning throws UnsupportedOperationException, so a caller
     * that sets this at runtime must handle the exception.
     */
    override var isOMEnabled: Boolean
        get() = omEnabled
        set(value) {
            throw UnsupportedOperationException("Not supported for Default config.")
        }
    override val baseHostPrefix: String = DEFAULT_SAPI_HOST_PREFIX
    override val audioEndPointBaseUrl: String = DEFAULT_SAPI_AUDIO_URL_REST

    override val specialHandlingForOverlayAds: Boolean = DEFAULT_SPECIAL_HANDLING_FOR_OVERLAY_ADS
    override val handlingVolumeKeyPress: Boolean = DEFAULT_HANDLING_VOLUME_KEY_PRESS

    override val warnThresholdForPlaybackRequestMs: Long = WARN_THRESHOLD_FOR_PLAYBACK_REQUEST_MS
    override val allowClosedCaptionFakeTrack: Boolean = DEFAULT_ALLOW_CLOSECAPTION_FAKETRACK
    override val isDRMEnabled: Boolean = true
    override val contentGatewayVideoRequestQuery: String
        get() = DEFAULT_COTNENT_GATEWAY_VIDEO_REQUEST_QUERY
    override val contentGatewayVideoRequestVersion: Int
        get() = DEFAULT_CONTENT_GATEWAY_VIDEO_REQUEST_VERSION
    override val contentGatewayImageTransformOperationOrder: String
        get() = DEFAULT_CONTENT_GATEWAY_IMAGE_TRANSFORM_OPERATION_ORDER
    override val queryParamForImpressionPixel = DEFAULT_QUERY_PARAM_FOR_IMPRESSION_PIXEL_ADS
    override val impressionPixelHostUrl = DEFAULT_IMPRESSION_PIXEL_HOST_URL_ADS

    override val newUplynkLiveBreakScheme = DEFAULT_UPLYNK_LIVE_BREAK_SCHEME
    override val bcEndLogUrl: String = DEFAULT_BC_END_LOG_URL
    override val bcDomain: String = DEFAULT_BC_DOMAIN
    override val bcPlayerNamePrefix: String = DEFAULT_BC_PLAYER_NAME_PREFIX

    override val bcDestination: String = DEFAULT_BC_DESTINATION

    override val isComScoreEnabled: Boolean
        get() = false

    /**
     * Set from a constant, independent of isComScoreEnabled just above, which is always false
     * here.
     */
    override val isNewComscoreImplEnabled: Boolean = DEFAULT_COMSCORE_ENABLED

    override val isCorePlayerUiEnabled: Boolean
        get() = false

    /**
     * Fixed at 0 on every read.
     */
    override val adsResolverBucketPercentageYvap: Int get() = 0

    /**
     * Ignores uuid and returns an empty string for any input.
     */
    override fun getSapiFailoverUrl(uuid: String): String = ""

    /**
     * Every override setter in this group throws UnsupportedOperationException without changing
     * state. Code that may hold this provider must not call these setters, or must catch the
     * exception.
     */
    override fun setRelatedContentGatewayVideoBaseUrlOverride(relatedVideoApiBaseUrlOverride: String) {
        throw UnsupportedOperationException("Not supported for Default config.")
    }

    override fun setRelatedNcpVideoApiBaseUrlOverride(relatedNcpVideoApiBaseUrlOverride: String) {
        throw UnsupportedOperationException("Not supported for Default config.")
    }


    override fun setRelatedVideoApiBaseUrlOverride(relatedVideoApiBaseUrlOverride: String) {
        throw UnsupportedOperationException("Not supported for Default config.")
    }

    override fun setSapiStreamsUrlOverride(sapiStreamsUrlOverride: String) {
        throw UnsupportedOperationException("Not supported for Default config.")
    }

    override fun setAudioStreamApiBaseUrlOverride(audioStreamApiBaseUrlOverride: String) {
        throw UnsupportedOperationException("Not supported for Default config.")
    }

    override fun setDefaultIsEvpSupported(defaultIsEvpSupportedOverride: Boolean){
        throw UnsupportedOperationException("Not supported for Default config.")
    }

    /**
     * Unlike the neighbouring setters it does not throw; it hands the value to the FeatureProvider
     * implementation. isDRMEnabled in this class is a stored true, and that value is unaffected by
     * the call.
     */
    override fun setDRMEnable(drmEnable: Boolean) {
        super.setDRMEnable(drmEnable)
    }


    /**
     * Throws like the other override setters, so isCorePlayerUiEnabled stays false.
     */
    override fun setCorePlayerUiOverride(enabled: Boolean) {
        throw UnsupportedOperationException("Not supported for Default config.")
    }

    /**
     * This setter and the breaks endpoint setter below throw. The thunderball endpoints therefore
     * keep their constructed defaults.
     */
    override fun setThunderballAdbreaksEndpointOverride(thunderballAdbreaksEndpointOverride: String) {
        throw UnsupportedOperationException("Not supported for Default config.")
    }

    override fun setThunderballBreaksEndpointOverride(thunderballBreaksEndpointOverride: String) {
        throw UnsupportedOperationException("Not supported for Default config.")
    }

    /**
     * Stored as true and separate from cancelAd below, which is always false.
     */
    override val cancelAdDuringUiTransition: Boolean = true
    override val isAdEnabledLightBox: Boolean
        get() = false

    override val isAdEnabledSmartTop: Boolean
        get() = false

    override val cancelAd: Boolean
        get() = false

}
