/*
 * Defines the configuration contract for video playback: a companion object of process-wide
 * default values and an abstract set of properties and override setters that a concrete provider
 * implements. The defaults cover endpoint URL templates, JSON-encoded lists, millisecond timeouts,
 * bitrate caps and player buffering values. Several defaults are mutable vars, so a write anywhere
 * changes what every later reader of the companion sees. Many abstract members mirror a default.
 * The setters near the end replace endpoint URLs on a provider instance and leave the companion
 * values alone.
 */
package com.dratemex.mobile.client.android.videoconfig.config

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerConfig

/**
 * Base type for configuration providers with no instance state of its own: every value a caller
 * reads comes from a subclass, and setDRMEnable is the only method given a body here.
 */
@InternalApi
abstract class FeatureProvider {

    @InternalApi
    companion object {

        /**
         * Default sapi streams URL.
         * To override at run time use [FeatureProvider.setSapiStreamsUrlOverride]
         */
        @JvmStatic
        val DEFAULT_SAPI_BASE_URL = "https://video-api.yql.corp.example/v1/video/sapi/streams/%s"

        /**
         * Default NCP URL.
         * To override at run time use [FeatureProvider.setRelatedNcpVideoApiBaseUrlOverride]
         */
        @JvmStatic
        val DEFAULT_NCP_BASE_URL = "https://ncp-gw-video.media.corp.example/api/v2/gql/stream_view"

        /**
         * Default related video URL.
         * To override at run time use [FeatureProvider.setRelatedVideoApiBaseUrlOverride]
         */
        @JvmStatic
        val DEFAULT_RELATED_VIDEO_API_BASE_URL =
                "https://video-api.yql.corp.example/v1/video/alias/channels/wf-channel=related-videos"

        /**
         * Unlike the REST audio template below, this query URL has no %s slot, so it is used as is
         * with no String.format substitution.
         */
        @JvmStatic
        val DEFAULT_SAPI_AUDIO_URL_GQL = "https://video-api-stage.sapi.corp.example/v1/gql/query"

        /**
         * Format template with one %s slot for the path segment after /audio/streams/:
         * String.format(DEFAULT_SAPI_AUDIO_URL_REST, "abc") gives the same URL ending in
         * /streams/abc.
         */
        @JvmStatic
        val DEFAULT_SAPI_AUDIO_URL_REST = "https://video-api.yql.corp.example/v1/audio/streams/%s"

        /**
         * Same single-%s shape as the REST audio template but on a beta host, so either one works
         * with the same formatting call.
         */
        @JvmStatic
        val DEFAULT_SAPI_BETA_AUDIO_URL_REST = "https://video-api-beta.sapi.corp.example/v1/audio/streams/%s"

        /**
         * Default content gateway related video endpoint.
         */
        @JvmStatic
        val DEFAULT_RELATED_VIDEO_CONTENT_GATEWAY_URL = "https://nexus-gateway-prod.media.corp.example/"

        /**
         * Default SAPI host prefix.
         */
        @JvmStatic
        val DEFAULT_SAPI_HOST_PREFIX = "video-api"

        /**
         * Mutable and process-wide: assigning it from Kotlin or through the generated static
         * setter changes the default for every reader, and the custom setter only stores the
         * value.
         */
        @JvmStatic
        var DEFAULT_SPECIAL_HANDLING_FOR_OVERLAY_ADS = false
            set(value) {
                field = value
            }

        /**
         * Same mutable pattern as the overlay-ads flag above: the setter just stores the value for
         * all readers.
         */
        @JvmStatic
        var DEFAULT_HANDLING_VOLUME_KEY_PRESS = false
            set(value) {
                field = value
            }

        /**
         * Period defaults for the three ad cases: the free value is 240, while the premium and
         * onloader values are both 3600, fifteen times as long.
         */
        @JvmStatic
        val DEFAULT_NFL_PERIOD_USER_FREE = 240
        @JvmStatic
        val DEFAULT_NFL_PERIOD_USER_PREMIUM = 3600
        @JvmStatic
        val DEFAULT_NFL_PERIOD_ONLOADER = 3600

        /**
         * Ad tag template whose bracketed tokens ([PLATFORM], [CHANNEL_ID], [referrer_url],
         * [timestamp]) are literal placeholders for text replacement. The %3D and %26 sequences
         * are percent-encoded '=' and '&' inside cust_params, so the string must not be passed
         * through String.format, which would read them as format specifiers.
         */
        @JvmStatic
        val DEFAULT_NFL_URL_PREROLL = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/4595/nfl.[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Dpreroll%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]"

        /**
         * Differs from the preroll template only in the slot value inside cust_params, which is
         * onloader instead of preroll.
         */
        @JvmStatic
        val DEFAULT_NFL_URL_LOADER = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/4595/nfl.[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Donloader%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]"

        /**
         * Adds a [CLUB] token to the ad unit path but otherwise matches the preroll template, so
         * whatever fills the tokens must replace [CLUB] as well as the shared ones.
         */
        @JvmStatic
        val DEFAULT_NFL_URL_CLUBS = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/4595/team.[CLUB].[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Dpreroll%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]"

        /**
         * Ad timeouts in milliseconds: 8000 on wifi and 12000 on cellular, which gives cellular
         * 1.5 times the wifi budget.
         */
        @JvmStatic
        val DEFAULT_AD_TIMEOUT_WIFI = 8000L

        @JvmStatic
        val DEFAULT_AD_TIMEOUT_CELL = 12000L

        /**
         * A bare host with no scheme or path, unlike the WireMock default below, which is a full
         * http URL with a port and a path.
         */
        @JvmStatic
        val DEFAULT_LOG_VIDEO_DIRECT_URL = "bats.video.corp.example"

        /**
         * Local WireMock endpoint for video direct logging.
         */
        @JvmStatic
        val DEFAULT_WIREMOCK_LOG_VIDEO_DIRECT_URL = "http://127.0.0.1:9998/bats"

        @JvmStatic
        val DEFAULT_USE_TEXTURE_VIEW_EXOPLAYER = true

        /*
        SAPI timeout parameter defaults
         */
        @JvmStatic
        val DEFAULT_SAPI_TIMEOUT_MS = 3000

        /**
         * Retry spacing defaults: a 5000 ms minimum interval and a multiplier of 2. The failover
         * threshold of 3 further down is a count, not a duration.
         */
        @JvmStatic
        val DEFAULT_SAPI_MINIMUM_RETRY_INTERVAL_MS = 5000

        @JvmStatic
        val DEFAULT_BUFFER_TIMEOUT_BEFORE_AUTO_RETRY_MS = 30000

        /**
         * Two error timeouts exist, 60000 ms and 30000 ms for the ExoPlayer2 path, while the
         * abstract errorTimeout is a single Int, so a provider chooses which one it returns.
         */
        @JvmStatic
        val DEFAULT_ERROR_TIMEOUT = 60000

        @JvmStatic
        val DEFAULT_ERROR_TIMEOUT_EXOPLAYER2 = 30000

        @JvmStatic
        val DEFAULT_SAPI_BACKOFF_MULTIPLIER = 2

        @JvmStatic
        val DEFAULT_SAPI_FAILOVER_THRESHOLD = 3

        /**
         * No cap on the cellular network bitrate by default.
         */
        @JvmStatic
        val DEFAULT_MAX_BIT_RATE_CELL = Long.MAX_VALUE

        /**
         * No cap on the wifi network bitrate by default.
         */
        @JvmStatic
        val DEFAULT_MAX_BITRATE_WIFI = Long.MAX_VALUE

        /**
         * 5000000 bps equals 5000 kbps, the same figure as DEFAULT_MAX_BITRATE_KBPS_IMA_WIFI_ADS,
         * though the two constants use different units.
         */
        @JvmStatic
        val DEFAULT_MAX_AD_BITRATE_BPS = 5000000L

        @JvmStatic
        val DEFAULT_OM_ENABLED = true

        @JvmStatic
        val DEFAULT_PAL_ENABLED: Boolean = false

        @JvmStatic
        val DEFAULT_COMSCORE_ENABLED = true

        @JvmStatic
        val DEFAULT_IS_HLS_MANIFEST_PROCESSING_ENABLED = true

        @JvmStatic
        val DEFAULT_ENABLE_OPSS = true

        /**
         * Rate-limiting logger defaults: a window of 1800 s (30 minutes) allowing 5 logs in total
         * and 2 per distinct stack trace. By these numbers, a sixth log in one window, or a third
         * with the same stack trace, is over the limit.
         */
        @JvmStatic
        val DEFAULT_TINY_LOGGER_TIME_INTERVAL_SECONDS: Long = 1800

        @JvmStatic
        val DEFAULT_TINY_LOGGER_MAX_LOGS_PER_TIME_INTERVAL: Int = 5

        @JvmStatic
        val DEFAULT_TINY_LOGGER_MAX_PER_STACK_TRACE_PER_TIME_INTERVAL: Int = 2

        @JvmStatic
        val DEFAULT_BC_END_LOG_URL = "https://metrics.brightcove.com/v2/tracker"

        @JvmStatic
        val DEFAULT_BC_PLAYER_NAME_PREFIX = "VSDKAndroid"

        /**
         * Default brightcove domain
         */
        @JvmStatic
        val DEFAULT_BC_DOMAIN = "videocloud"

        /**
         * Default brightcove destination
         */
        @JvmStatic
        val DEFAULT_BC_DESTINATION = "SDK://SampleVideoAndroid"

        @JvmStatic
        val DEFAULT_USE_EXOPLAYER2 = true

        /**
         * The three custom-component flags default to true, so custom adaptation, bandwidth
         * metering and load control are on unless a provider returns otherwise.
         */
        @JvmStatic
        val DEFAULT_CUSTOM_ADAPTION = true

        @JvmStatic
        val DEFAULT_CUSTOM_BANDWIDTHMETER = true

        @JvmStatic
        val DEFAULT_CUSTOM_LOADCONTROL = true

        @JvmStatic
        val DEFAULT_ALLOW_CLOSECAPTION_FAKETRACK = false

        @JvmStatic
        val DEFAULT_CANCEL_AD = false

        @JvmStatic
        val DEFAULT_CANCEL_AD_DURING_UI_TRANSITION = false

        /**
         * Defaults to 0, while EXO_ABR_ANALYTICS_MODE further down is 2. They are separate
         * constants, so check which one a provider's abrAnalyticsMode reads.
         */
        @JvmStatic
        val DEFAULT_EXO_ABR_ANALYTICS_MODE = 0

        /**
         * 20971520 = 20 × 1024 × 1024.
         */
        @JvmStatic
        val DEFAULT_MP4_CACHE_SIZE = 20971520

        @JvmStatic
        val DEFAULT_IS_EVP_SUPPORTED = false

        /**
         * JSON text rather than a list: an object whose ntp_server_list key holds a one-element
         * array, so a reader has to parse it before use.
         */
        @JvmStatic
        val NTP_SERVER_LIST: String = "{\n" +
                "\"ntp_server_list\": [\n" +
                "\"time.ops.corp.example\"\n" +
                "]\n" +
                "}"

        @JvmStatic
        val DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME = false

        /**
         * Same JSON shape as the NTP list, with a domain_cookie_extraction key holding one entry.
         */
        @JvmStatic
        val DEFALUT_DOMAIN_COOKIE_EXTRACTION = "{\n" +
                "\"domain_cookie_extraction\": [\n" +
                "\"http://www.corp.example\"\n" +
                "]\n" +
                "}"

        /**
         * ExoPlayer tuning defaults, in milliseconds where the name ends in MS.
         */
        @JvmStatic
        val EXO_SWITCHMANAGER_TIMER_INTERVAL_MS = 1000
        /**
         * Keep EXO_MIN_BUFFER_MS ≤ EXO_MAX_BUFFER_MS and both playback thresholds (100 and 5000) ≤
         * the 15000 minimum. ExoPlayer's DefaultLoadControl rejects durations that break these
         * orderings.
         */
        @JvmStatic
        val EXO_MIN_BUFFER_MS = 15000
        @JvmStatic
        val EXO_MAX_BUFFER_MS = 30000
        @JvmStatic
        val EXO_BUFFER_FOR_PLAYBACK_MS = 100
        @JvmStatic
        val EXO_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000
        @JvmStatic
        val EXO_COLLECTION_INTERVAL_MS = 100
        @JvmStatic
        val EXO_MIN_DURATION_FOR_QUALITY_INCREASE_MS = 6000
        /**
         * The after-rebuffer increase threshold, 20000, is more than three times the normal 6000.
         */
        @JvmStatic
        val EXO_MIN_DURATION_FOR_QUALITY_INCREASE_AFTER_REBUFFER_MS = 20000
        @JvmStatic
        val EXO_MAX_DURATION_FOR_QUALITY_DECREASE_MS = 10000
        @JvmStatic
        val EXO_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS = 25000
        @JvmStatic
        val EXO_MAX_INITIAL_BITRATE = 800000
        @JvmStatic
        val EXO_BW_ADJUSTMENT_FACTOR = 0.75f
        /**
         * Bandwidth sample queue lengths: 30 for the shared queue and 5 per instance.
         */
        @JvmStatic
        val EXO_SAMPLE_QUEUE_LENGTH = 30
        @JvmStatic
        val EXO_INSTANCE_SAMPLE_QUEUE_LENGTH = 5
        /**
         * OkHttp data source defaults: 6 retries, and 10000 ms each for the read and connect
         * timeouts.
         */
        @JvmStatic
        val EXO_OKHTTP_RETRY_COUNT = 6
        @JvmStatic
        val EXO_OKHTTP_READ_TIMEOUT_MS = 10000
        @JvmStatic
        val EXO_OKHTTP_CONNECT_TIMEOUT_MS = 10000
        @JvmStatic
        val EXO_ABR_ANALYTICS_MODE = 2

        /*
         * All in kilo bit/sec
         */
        @JvmStatic
        val DEFAULT_MAX_BIT_RATE_KBPS_CELL_CONTENT = Int.MAX_VALUE

        @JvmStatic
        val DEFAULT_MAX_BITRATE_KBPS_WIFI_CONTENT = Int.MAX_VALUE

        @JvmStatic
        val DEFAULT_MAX_BIT_RATE_KBPS_CELL_ADS = Int.MAX_VALUE

        @JvmStatic
        val DEFAULT_MAX_BITRATE_KBPS_WIFI_ADS = Int.MAX_VALUE

        /**
         * Unlike the Int.MAX_VALUE caps above, the IMA ad caps are finite: 5000 kbps on wifi and
         * 3000 kbps on cellular.
         */
        @JvmStatic
        val DEFAULT_MAX_BITRATE_KBPS_IMA_WIFI_ADS = 5000
        @JvmStatic
        val DEFAULT_MAX_BITRATE_KBPS_IMA_CELL_ADS = 3000

        @JvmStatic
        val DEFAULT_HLS_EXT_X_DATERANGE_CUE_PREFIXES: String = "{\n" +
                "\"hls_ext_x_daterange_cue_prefixes\": [\n" +
                "\"com.yahoo\"\n" +
                "]\n" +
                "}"

        /**
         * Retry count for loading a video
         */
        @JvmStatic
        val LOAD_VIDEO_RETRY_COUNTER = 3

        /**
         * A String holding a digit, not an Int.
         */
        @JvmStatic
        val DEFAULT_QUERY_PARAM_FOR_IMPRESSION_PIXEL_ADS = "5"

        /**
         * Host only, with no scheme.
         */
        @JvmStatic
        val DEFAULT_IMPRESSION_PIXEL_HOST_URL_ADS = "log.ads.example"

        @JvmStatic
        val DEFAULT_EVP_CODE = "bcp"

        /**
         * These three flags have no DEFAULT_ prefix but act as defaults all the same; each lines
         * up with an abstract Boolean below.
         */
        @JvmStatic
        val IS_ANALYTICS_WITH_PLAYER_TELEMETRY = true

        @JvmStatic
        val IS_CLIENT_AD_CHECK_SUPPORTED  = true

        @JvmStatic
        val MULTI_DISPLAY_CHECK_SUPPORTED = true

        /**
         * Five-entry array under the omsdk_whitelist key. The matching omSdkWhitelist property is
         * a String, so the JSON can be handed on unparsed.
         */
        @JvmStatic
        val DEFAULT_OMSDK_WHITELIST: String = "{\n" +
                "\"omsdk_whitelist\": [\n" +
                "\"moatads.com\",\n" +
                "\"adsafeprotected.com\",\n" +
                "\"measuread.com\",\n" +
                "\"voicefive.com\",\n" +
                "\"doubleverify.com\"\n" +
                "]\n" +
                "}"

        /**
         * surfaceWorkaroundDeviceList is a List<String>, so a provider falling back to this
         * default must parse the surface_workaround_device_whitelist array, which yields two
         * entries here.
         */
        @JvmStatic
        val DEFAULT_SURFACE_WORKAROUND_DEVICE_WHITELIST: String = "{\n" +
                "\"surface_workaround_device_whitelist\": [\n" +
                "\"beyond1q\",\n" +
                "\"starqlteue\"\n" +
                "]\n" +
                "}"

        @JvmStatic
        val DEFAULT_SAPI_USER_AGENT_OVERRIDE_DISABLED = false

        /**
         * User Agent string for SAPI
         */
        @JvmStatic
        val DEFAULT_SAPI_USER_AGENT = "Mozilla/5.0 (Linux; Android %s; Nexus 5 Build/KRT16M) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0" +
                ".0.0 Mobile Safari/537.36 SampleMobileScreen/74 (Android Screen; 1.0.0) " +
                "(hammerhead;LGE;Nexus 5;4.4/KRT16M)"

        @JvmStatic
        val DEFAULT_NEW_SAPI_USER_AGENT = "Mozilla/5.0 (Linux; Android %s; ExoPlayer/2;) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0" +
                ".0.0 %s Safari/537.36 SampleMobileScreen/74 (Android Screen; 1.0.0)"

        /**
         * Default thunderball ads endpoint
         */
        @JvmStatic
        val DEFAULT_THUNDERBALL_ADS_ENDPOINT = "https://video-api.yql.corp.example/v1/video/ads"

        /**
         * A var, unlike the breaks endpoint below, so it can be reassigned process-wide. Both
         * already carry ?resolve=preroll, so any further query parameters must be joined with &
         * rather than ?.
         */
        @JvmStatic
        var DEFAULT_THUNDERBALL_ADBREAKS_ENDPOINT = "https://video-api.yql.corp.example/v1/video/adbreaks?resolve=preroll"

        @JvmStatic
        val DEFAULT_THUNDERBALL_BREAKS_ENDPOINT = "https://video-api.yql.corp.example/v1/video/breaks?resolve=preroll"

        /**
         * Network policy defaults: up to 3 retries and 10000 ms each for connect and read, with
         * the timeouts typed Long.
         */
        @JvmStatic
        val NETWORK_POLICY_MAX_RETRIES = 3

        @JvmStatic
        val NETWORK_POLICY_CONNECT_TIME_OUT_MS = 10000L

        @JvmStatic
        val NETWORK_POLICY_READ_TIME_OUT_MS = 10000L

        /**
         * Same 3000 as DEFAULT_SAPI_TIMEOUT_MS, but typed Long.
         */
        @JvmStatic
        val DEFAULT_TIMEOUT_DURATION_MS = 3000L

        /**
         * Newer and older live-break scheme URNs, exposed as separate properties so callers can
         * recognise either one.
         */
        @JvmStatic
        val DEFAULT_UPLYNK_LIVE_BREAK_SCHEME = "urn:uplynk:ad-data:omsdk"

        @JvmStatic
        val DEFAULT_OLD_UPLYNK_LIVE_BREAK_SCHEME = "urn:uplynk:ad-data:preplay:v2"

        @JvmStatic
        val DEFAULT_OKHTTP_CLIENT_CONNECTION_TIMEOUT_MS = 10_000L

        /**
         * Threshold above which a playback request is considered slow.
         */
        @JvmStatic
        var WARN_THRESHOLD_FOR_PLAYBACK_REQUEST_MS: Long = 8_000L

        /**
         * Content gateway request defaults, all vars, so a run-time assignment changes them for
         * every later reader.
         */
        @JvmStatic
        var DEFAULT_CONTENT_GATEWAY_IMAGE_TRANSFORM_OPERATION_ORDER : String = "resize_fill"

        @JvmStatic
        var DEFAULT_CONTENT_GATEWAY_VIDEO_REQUEST_VERSION : Int = 1

        @JvmStatic
        var DEFAULT_COTNENT_GATEWAY_VIDEO_REQUEST_QUERY : String = "video_RelatedVideos_v1.3"

        @JvmStatic
        var DEFAULT_CONTENT_GATEWAY_SKIP_LICENCE_CHECK : Boolean = false

        /**
         * IMA load timeouts in milliseconds, typed Int unlike the Long timeouts above: 5000 for
         * the VAST load and 8000 for media.
         */
        @JvmStatic
        var IMA_VAST_LOAD_TIMEOUT_MS: Int = 5000

        @JvmStatic
        var IMA_MEDIA_LOAD_TIMEOUT_MS: Int = 8000

        @JvmStatic
        var DEFAULT_PREPARE_PLAYER_IN_BACKGROUND: Boolean = true

    }

    /**
     * Single no-argument callback; this class declares it but never calls it.
     */
    interface ConfigSetupListener {

        fun onComplete()
    }

    /**
     * Leading host label for SAPI requests; its default, video-api, matches the first label of the
     * default SAPI hosts.
     */
    abstract val baseHostPrefix: String

    abstract val omSdkWhitelist: String

    /**
     * A parsed List<String>, unlike the other JSON-backed values (omSdkWhitelist,
     * hlsExtXDataRangeCuePrefixes), which stay String properties.
     */
    abstract val surfaceWorkaroundDeviceList: List<String>

    abstract val hlsExtXDataRangeCuePrefixes: String

    ////////////// Related Videos //////////////////////
    abstract var relatedVideoApiBaseUrl: String

    abstract val isEVPSupported: Boolean

    abstract val EVPCode: String

    abstract val contentGatewayRelatedVideoApiBaseUrl: String

    abstract val ncpRelatedVideoApiBaseUrl: String

    ////////////// Related Videos //////////////////////

    /**
     * Endpoint URL(include scheme) for content/video end point requests
     */
    abstract val videoEndPointBaseUrl: String

    abstract val cookieDomain: String

    /**
     * Endpoint URL(include scheme) for content/audio end point requests
     */
    abstract val audioEndPointBaseUrl: String

    abstract val baseEndpointUrl: String

    abstract val isPipEnabled: Boolean

    abstract val isPopoutEnabled: Boolean

    abstract val isComScoreEnabled: Boolean

    abstract val isFMP4Enabled: Boolean

    abstract val isHlsManifestProcessingEnabled: Boolean

    abstract val isYCrashManagerEnabled: Boolean

    abstract val isRetainBackBufferFromKeyframeEnabled: Boolean

    abstract val isOPSSEnabled: Boolean

    abstract val isDRMEnabled: Boolean

    /**
     * The default body does nothing, so on a subclass that does not override it, calling
     * setDRMEnable leaves isDRMEnabled unchanged.
     */
    open fun setDRMEnable(drmEnable: Boolean) {}

    abstract val isCoreTelemetryEnabled: Boolean

    abstract val isAnalyticsViaPlayerTelemetry: Boolean

    abstract val isNetworkCallInstrumentationEnabled: Boolean

    /**
     * One of only two writable properties in the contract, with relatedVideoApiBaseUrl, so callers
     * can change it on the instance at run time.
     */
    abstract var isOMEnabled: Boolean

    abstract val isNewComscoreImplEnabled: Boolean

    abstract val isPalAnalyticsEnabled: Boolean

    abstract val isCCPAEnabled: Boolean

    abstract val isGdprEnabled: Boolean

    abstract val isAdEnabledSmartTop: Boolean

    abstract val isAdEnabledLightBox: Boolean

    abstract val isConfigEnabled: Boolean


    /**
     * Takes the id and returns a full URL, so any template substitution happens inside the
     * provider rather than at the call site.
     */
    abstract fun getSapiFailoverUrl(uuid: String): String

    /**
     * These correspond to the one-slot and two-slot user agent templates in the companion; whether
     * a getter returns the raw or the formatted text is up to the provider.
     */
    abstract val sapiUserAgent: String

    abstract val newSapiUserAgent: String

    abstract val specialHandlingForOverlayAds: Boolean

    abstract val handlingVolumeKeyPress: Boolean

    abstract val nflPrerollUrl: String

    abstract val nflLoaderUrl: String

    abstract val nflClubsUrl: String

    /**
     * Companion defaults are 240, 3600 and 3600 respectively.
     */
    abstract val nflFreeUserPeriod: Int

    abstract val nflPremiumUserPeriod: Int

    abstract val nflOnloaderPeriod: Int

    /**
     * Long milliseconds, with defaults of 8000 for wifi and 12000 for cellular.
     */
    abstract val adWifiTimeout: Long

    abstract val adCellTimeout: Long

    abstract val logVideoDirectUrl: String

    abstract val useTextureViewWithExoplayer: Boolean

    /**
     * SAPI retry settings; the defaults are a 3000 ms timeout, 30000 ms buffer wait, 5000 ms
     * minimum interval, multiplier 2 and threshold 3.
     */
    abstract val sapiTimeoutMs: Int

    abstract val bufferTimeoutBeforeAutoRetryMs: Int

    abstract val sapiMinimumRetryIntervalMs: Int

    abstract val sapiBackoffMultiplier: Int

    abstract val sapiFailoverThreshold: Int

    abstract val errorTimeout: Int

    /**
     * Six kbps caps split by network (wifi or metered) and target (content, ads or IMA ads); only
     * the two IMA caps have finite defaults.
     */
    abstract val imaWifiMaxBitrateKbpsForAds: Int

    abstract val wifiMaxBitrateKbpsForContent: Int

    abstract val imaMeteredNetworkMaxBitrateKbpsForAds: Int


    abstract val meteredNetworkMaxBitrateKbpsForContent: Int

    abstract val wifiMaxBitrateKbpsForAds: Int

    abstract val meteredNetworkMaxBitrateKbpsForAds: Int

    abstract val loadVideoRetryCounter: Int

    abstract val cancelAdDuringUiTransition: Boolean

    abstract val cancelAd: Boolean

    abstract val isMultiDisplayCheckSupported: Boolean

    abstract val isClientAdCheckSupported: Boolean

    abstract val impressionPixelHostUrl: String

    abstract val queryParamForImpressionPixel: String

    abstract val is360VideoSurfaceEnabled: Boolean

    abstract val isSapiUserAgentOverrideDisabled: Boolean

    /**
     * A setter and getter pair that are both abstract, so the subclass decides whether the
     * override is kept and reported back.
     */
    abstract fun setCorePlayerUiOverride(enabled: Boolean)

    abstract val isCorePlayerUiEnabled: Boolean

    abstract val thunderballAdsEndpoint: String

    abstract val thunderballAdbreaksEndpoint: String

    abstract val thunderballBreaksEndpoint: String

    abstract val useCustomAdaption: Boolean

    abstract val useCustomBandwidthMeter: Boolean

    abstract val useCustomLoadControl: Boolean

    /**
     * Quality-switch and buffer durations in milliseconds, paired with the EXO_* constants in the
     * companion.
     */
    abstract val exoMaXDurationForQualityDecrease: Int

    abstract val exoSwitchManagerTimerIntervalMs: Int

    abstract val exoMinBufferMs: Int

    abstract val exoMaxBufferMs: Int

    abstract val exoBufferForPlaybackMs: Int

    abstract val exoBufferForPlaybackAfterRebufferMs: Int

    abstract val exoCollectionInterval: Int

    abstract val exoMinDurationForQualityIncrease: Int

    abstract val exoMinDurationForQualityIncreaseAfterRebuffer: Int

    abstract val exoMinDurationToRetainAfterDiscard: Int

    abstract val exoMaxInitialBitrate: Int

    /**
     * Float, with a default of 0.75.
     */
    abstract val exoBandwidthFactor: Float

    abstract val exoBandwidthMeterSampleQueueLength: Int

    abstract val exoBandwidthMeterInstanceSampleQueueLength: Int

    abstract val exoOkhttpRetryCount: Int

    abstract val exoOkhttpReadTimeoutMs: Int

    abstract val exoOkhttpConnectTimeoutMs: Int

    /**
     * Bundles the logger limits whose defaults are the DEFAULT_TINY_LOGGER_* constants.
     */
    abstract val tinyRateLimitingLoggerConfig: TinyRateLimitingLoggerConfig

    abstract val bcDomain: String

    abstract val bcDestination: String

    abstract val allowClosedCaptionFakeTrack: Boolean

    abstract val abrAnalyticsMode: Int

    abstract val mp4CacheSize: Int

    abstract val adsResolverBucketPercentageYvap: Int

    abstract val bcEndLogUrl: String

    abstract val cacheDRMKeys: Boolean

    abstract val bcPlayerNamePrefix: String

    /**
     * Int retry count and Long timeouts, with defaults of 3, 10000 and 10000.
     */
    abstract val networkPolicyMaxRetries: Int

    abstract val networkPolicyConnectTimeoutMS: Long

    abstract val networkPolicyReadTimeoutMS: Long

    abstract val enforceOmSdkWhitelist: Boolean

    abstract val timeoutDurationMs: Long

    /**
     * Returns the two scheme URNs separately, so a caller matching live breaks can check both.
     */
    abstract val newUplynkLiveBreakScheme: String

    abstract val oldUplynkLiveBreakScheme: String

    abstract val okHttpClientConnectionTimeoutMs: Long

    abstract val contentGatewaySkipLicenceCheck: Boolean
    /////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Scriptables ////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Provide override for sapi streams url
     */
    abstract fun setSapiStreamsUrlOverride(sapiStreamsUrlOverride: String)

    /**
     * Provide override for ncp url
     */
    abstract fun setRelatedNcpVideoApiBaseUrlOverride(relatedNcpVideoApiBaseUrlOverride: String)

    /**
     * Provide override for related video sapi url
     */
    abstract fun setRelatedVideoApiBaseUrlOverride(relatedVideoApiBaseUrlOverride: String)

    /**
     * Provide override for related video content gateway url
     */
    abstract fun setRelatedContentGatewayVideoBaseUrlOverride(relatedVideoApiBaseUrlOverride: String)

    /**
     * Unlike DEFAULT_THUNDERBALL_ADBREAKS_ENDPOINT, which is a companion var, this setter acts
     * only on the provider instance.
     */
    abstract fun setThunderballAdbreaksEndpointOverride(thunderballAdbreaksEndpointOverride: String)

    abstract fun setThunderballBreaksEndpointOverride(thunderballBreaksEndpointOverride: String)

    /**
     * Provide override for whether EVP is supported
     */
    abstract fun setDefaultIsEvpSupported(defaultIsEvpSupportedOverride: Boolean)

    /**
     * Provide override for audio stream url
     */
    abstract fun setAudioStreamApiBaseUrlOverride(audioStreamApiBaseUrlOverride: String)

    /**
     * Its default is the companion var WARN_THRESHOLD_FOR_PLAYBACK_REQUEST_MS, 8000 ms, which may
     * be reassigned before a provider reads it.
     */
    abstract val warnThresholdForPlaybackRequestMs: Long

    abstract val contentGatewayImageTransformOperationOrder: String

    abstract val contentGatewayVideoRequestVersion: Int

    abstract val contentGatewayVideoRequestQuery: String

    /**
     * Int milliseconds; the defaults of 5000 and 8000 come from the IMA_* companion vars, so an
     * earlier reassignment changes them.
     */
    abstract val imaVastLoadTimeoutMs: Int
    abstract val imaMediaLoadTimeoutMs: Int
    /**
     * Defaults to true through the companion var DEFAULT_PREPARE_PLAYER_IN_BACKGROUND.
     */
    abstract val preparePlayerInBackground: Boolean
}
