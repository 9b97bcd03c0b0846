/*
 * Resolves every tunable video-playback setting from remote configuration held by a ConfigManager,
 * falling back to compiled defaults from FeatureProvider. Most getters go through readBoolean,
 * readInt, readLong or readString. Each of these first asks the cached "vsdk-android" domain
 * config, with the compiled default as fallback, then passes that answer as the fallback for the
 * app-level config, so app config beats domain config, which beats the default. Some getters read
 * the domain config alone and ignore app-level values. Setters store local overrides (endpoint
 * URLs, DRM, EVP, OM, core player UI) that their getters check before any config lookup.
 * Construction configures the shared ConfigManager and starts a background refresh; setup success
 * or failure is then reported once to configSetupListener.
 */
package com.dratemex.mobile.client.android.videoconfig.config

import android.content.Context
import android.net.Uri

import com.google.gson.Gson
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerConfig
import com.yahoo.android.yconfig.Config
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.android.yconfig.ConfigManagerForceFetchListener

import java.util.concurrent.TimeUnit

/**
 * configSetupListener receives onComplete both when setup finishes and when setup fails, so
 * anything waiting on it is released in either case; the context is used only to obtain the
 * ConfigManager instance.
 */
@InternalApi
class OathFeatureProvider(context: Context, private val configSetupListener: FeatureProvider.ConfigSetupListener,
                          sdkName: String, sdkVer: String)
  : FeatureProvider() {
  /**
   * Starts false and is set to true the first time getOathConfig runs before setup has finished;
   * nothing resets it, so that branch runs at most once per instance.
   */
  private var oathAccessErrorReported: Boolean = false

  /**
   * Exposed as a plain field for Java callers; the also block runs during property initialization,
   * before the init block, so the manager is fully configured and a refresh is already requested
   * by the time any getter can run.
   */
  @JvmField
  val oathConfigManager: ConfigManager = ConfigManager.getInstance(context).also {
    // 10 minutes is 600000 ms, the shortest gap the manager is told to allow between fetches.
    it.setMinimumFetchInterval(TimeUnit.MINUTES.toMillis(10))
    it.registerSdkIntoYconfig(sdkName, sdkVer)
    // Registered before forceRefresh is called, so the listener is in place for any setup event
    // the refresh produces.
    it.registerListener(ConfigEventListener())
    // Kicks off a request to fetch the latest oath config in background
    it.forceRefresh(ForceFetchCallback())
  }

  private val defaultOmEnabled: Boolean

  init {
    val pkgName = context.applicationContext.packageName
    defaultOmEnabled = DEFAULT_OM_ENABLED
  }

  /**
   * Two-tier lookup: the domain value, or default if the domain has no value, becomes the fallback
   * for the app config. Example: default false, domain says true, app config lacks the key gives
   * true; if the app config says false the result is false.
   */
  private fun readBoolean(key: String, default: Boolean): Boolean {
    val tinyBooleanValue = default.let {
      getOathConfig().getLatestBoolean(key, it)
    }
    // override the value with config manager
    return tinyBooleanValue.let {
      oathConfigManager.appConfig.getLatestBoolean(key, it)
    }
  }

  /**
   * Takes the default first and the key second, the reverse of readBoolean and readString;
   * swapping them at a call site will not compile only because the types differ.
   */
  private fun readInt(default: Int, key: String): Int {
    val tinyBooleanValue = default.let {
      getOathConfig().getLatestInt(key, it)
    }
    // override the value with config manager
    return tinyBooleanValue.let {
      oathConfigManager.appConfig.getLatestInt(key, it)
    }
  }

  /**
   * Same argument order as readInt, default first then key, and the same domain-then-app
   * precedence.
   */
  private fun readLong(default: Long, key: String): Long {
    val tinyLongValue = default.let {
      getOathConfig().getLatestLong(key, it)
    }
    // override the value with config manager
    return tinyLongValue.let {
      oathConfigManager.appConfig.getLatestLong(key, it)
    }
  }

  /**
   * Same order and precedence as readBoolean; the app config string replaces the domain string
   * whenever the app config holds the key.
   */
  private fun readString(key: String, default: String): String {
    val tinyStringValue = default.let {
      getOathConfig().getLatestString(key, it)
    }
    // override the value with config manager
    return tinyStringValue.let {
      oathConfigManager.appConfig.getLatestString(key, it)
    }
  }

  /**
   * Defaults to false when neither config defines pip_enabled.
   */
  override val isPipEnabled: Boolean get() {
    return readBoolean("pip_enabled", false)
  }

  /**
   * Reads the domain config only, so an app-level value under this key has no effect; the same
   * holds for every getter below that calls getOathConfig directly instead of a read helper.
   */
  override val sapiBackoffMultiplier: Int get() {
    return getOathConfig().getLatestInt("sapi_backoff_multiplier",
        FeatureProvider.DEFAULT_SAPI_BACKOFF_MULTIPLIER)
  }

  override val cookieDomain: String get() {
    return getOathConfig().getLatestString("domain_cookie_extraction",
        FeatureProvider.DEFALUT_DOMAIN_COOKIE_EXTRACTION)
  }

  override val errorTimeout: Int get() {
    return getOathConfig().getLatestInt("error_timeout_ms",
        FeatureProvider.DEFAULT_ERROR_TIMEOUT)
  }

  override val isSapiUserAgentOverrideDisabled: Boolean get() {
    return getOathConfig().getLatestBoolean("sapi_user_agent_override_disabled",
        FeatureProvider.DEFAULT_SAPI_USER_AGENT_OVERRIDE_DISABLED)
  }

  /**
   * Uses readInt, so an app-level value overrides the domain value for this duration.
   */
  override val exoMaXDurationForQualityDecrease: Int get() {
    return readInt(FeatureProvider.EXO_MAX_DURATION_FOR_QUALITY_DECREASE_MS, "exo_max_dur_quality_decrease_ms")
  }

  override val exoMinDurationForQualityIncreaseAfterRebuffer: Int get() {
    return readInt(FeatureProvider.EXO_MIN_DURATION_FOR_QUALITY_INCREASE_AFTER_REBUFFER_MS,
        "exo_min_dur_quality_increase_after_rebuffer_ms")
  }

  override val exoCollectionInterval: Int get() {
    return readInt(FeatureProvider.EXO_COLLECTION_INTERVAL_MS, "exo_collection_interval_ms")
  }

  override val exoSwitchManagerTimerIntervalMs: Int get() {
    return readInt(FeatureProvider.EXO_SWITCHMANAGER_TIMER_INTERVAL_MS,
        "exo_switchmanager_timer_interval_ms")
  }

  override val exoBandwidthMeterSampleQueueLength: Int get() {
    return readInt(FeatureProvider.EXO_SAMPLE_QUEUE_LENGTH,
        "bm_sample_queue_length")
  }

  override val exoBandwidthMeterInstanceSampleQueueLength: Int get() {
    return readInt(FeatureProvider.EXO_INSTANCE_SAMPLE_QUEUE_LENGTH,
        "bm_instance_sample_queue_length")
  }

  override val isComScoreEnabled: Boolean get() {
    return readBoolean("comscore_enabled", false)
  }

  override val isAnalyticsViaPlayerTelemetry: Boolean get() {
    return readBoolean("isAnalyticsViaPlayerTelemetry", FeatureProvider.IS_ANALYTICS_WITH_PLAYER_TELEMETRY)
  }

  override val isClientAdCheckSupported: Boolean get() {
    return readBoolean("isClientAdCheckSupported", FeatureProvider.IS_CLIENT_AD_CHECK_SUPPORTED)
  }

  override val isHlsManifestProcessingEnabled: Boolean get() {
    return readBoolean("hls_manifest_processing_enabled", FeatureProvider.DEFAULT_IS_HLS_MANIFEST_PROCESSING_ENABLED)
  }

  /**
   * Unlike most flags here, this one defaults to true when no config defines enable_fmp4.
   */
  override val isFMP4Enabled: Boolean get() {
    return readBoolean("enable_fmp4", true)
  }

  override val sapiFailoverThreshold: Int get() {
    return getOathConfig().getLatestInt("sapi_failover_threshold",
        FeatureProvider.DEFAULT_SAPI_FAILOVER_THRESHOLD)
  }

  override val exoBufferForPlaybackAfterRebufferMs: Int get() {
    return readInt(FeatureProvider.EXO_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
        "exo_buffer_for_playback_after_rebuffer_ms")
  }

  override val exoBufferForPlaybackMs: Int get() {
    return readInt(FeatureProvider.EXO_BUFFER_FOR_PLAYBACK_MS,
        "exo_buffer_for_playback_ms")
  }

  override val exoMaxInitialBitrate: Int get() {
    return readInt(FeatureProvider.EXO_MAX_INITIAL_BITRATE,
        "exo_max_initial_bitrate_bps")
  }

  override val exoMinBufferMs: Int get() {
    return readInt(FeatureProvider.EXO_MIN_BUFFER_MS,
        "exo_min_buffer_ms")
  }

  override val exoMinDurationForQualityIncrease: Int get() {
    return readInt(FeatureProvider.EXO_MIN_DURATION_FOR_QUALITY_INCREASE_MS,
        "exo_min_dur_quality_increase_ms")
  }

  override val exoMinDurationToRetainAfterDiscard: Int get() {
    return readInt(FeatureProvider.EXO_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
        "min_duration_to_retai_after_discard_ms")
  }

  /**
   * Domain config only; the fallback is FeatureProvider.DEFAULT_SAPI_TIMEOUT_MS.
   */
  override val sapiTimeoutMs: Int get() {
    return getOathConfig().getLatestInt("sapi_timeout_ms",
        FeatureProvider.DEFAULT_SAPI_TIMEOUT_MS)
  }

  override val specialHandlingForOverlayAds: Boolean get() {
    return readBoolean("special_handling_for_overlay_ads", FeatureProvider.DEFAULT_SPECIAL_HANDLING_FOR_OVERLAY_ADS)
  }

  override val isDRMEnabled: Boolean get() {
    // The local flag can only turn DRM off: with drmEnabled false the result is false whatever the
    // config says, and with it true the config decides.
    return if (drmEnabled) {
      // by default the value is set to true
      readBoolean("drm_enabled", true)
    } else {
      // return false if its been disabled with setDRMEnable(false) api
      drmEnabled
    }
  }

  override val exoMaxBufferMs: Int get() {
    return readInt(FeatureProvider.EXO_MAX_BUFFER_MS, "exo_max_buffer_ms")
  }

  override val sapiUserAgent: String get() {
    return getOathConfig().getLatestString("sapi_user_agent", FeatureProvider.DEFAULT_SAPI_USER_AGENT)
  }

  /**
   * Falls back to 0 when neither config holds the key.
   */
  override val adsResolverBucketPercentageYvap: Int get() {
    return readInt(0, "adsresolver_bucket_percentage_yvap")
  }

  override val contentGatewayVideoRequestQuery: String get() {
    return readString("vsdk_cg_vid_req_query", FeatureProvider.DEFAULT_COTNENT_GATEWAY_VIDEO_REQUEST_QUERY)
  }

  override val isOPSSEnabled: Boolean get() {
    return readBoolean("enable_opss", FeatureProvider.DEFAULT_ENABLE_OPSS)
  }

  override val isCCPAEnabled: Boolean get() {
    return readBoolean("enable_ccpa3p_check", false)
  }

  override val imaWifiMaxBitrateKbpsForAds: Int get() {
    return readInt(FeatureProvider.DEFAULT_MAX_BITRATE_KBPS_IMA_WIFI_ADS, "ima_max_bit_rate_kbps_wifi_ads")
  }

  override val isEVPSupported: Boolean get() {
    // The local flag can only force EVP on: true short-circuits every config lookup, while false
    // leaves the answer to enable_videosdk_evp.
    if (defaultIsEvpSupported) {
      return defaultIsEvpSupported
    }
    return readBoolean("enable_videosdk_evp", FeatureProvider.DEFAULT_IS_EVP_SUPPORTED)
  }

  override val mp4CacheSize: Int get() {
    // Config holds megabytes and the result is bytes; the default 20 gives 20 * 1024 * 1024 =
    // 20971520. A configured value of 2048 or more is past Int range and wraps.
    return readInt(20, "mp4_cache_mb") * 1024 * 1024
  }

  override val exoOkhttpRetryCount: Int get() {
    return getOathConfig().getLatestInt("exo_okhttp_retry_count",
        FeatureProvider.EXO_OKHTTP_RETRY_COUNT)
  }

  override val enforceOmSdkWhitelist: Boolean get() {
    return readBoolean("enforce_omsdk_whitelist", false)
  }

  override val omSdkWhitelist: String get() {
    // Domain config only; whether the list is applied depends on enforceOmSdkWhitelist, which does
    // use both configs.
    return getOathConfig().getLatestString("omsdk_whitelist", FeatureProvider.DEFAULT_OMSDK_WHITELIST)
  }

  override val exoOkhttpReadTimeoutMs: Int get() {
    return getOathConfig().getLatestInt("exo_okhttp_read_timeout_ms",
        FeatureProvider.EXO_OKHTTP_READ_TIMEOUT_MS)
  }

  override val imaMediaLoadTimeoutMs: Int get() {
    return readInt(FeatureProvider.IMA_MEDIA_LOAD_TIMEOUT_MS,
        "ima_media_load_timeout_ms")
  }

  override val meteredNetworkMaxBitrateKbpsForContent: Int get() {
    return readInt(FeatureProvider.DEFAULT_MAX_BIT_RATE_KBPS_CELL_CONTENT,
        "max_bit_rate_cell_content")
  }

  override val bcEndLogUrl: String get() {
    return readString("bclog_url", FeatureProvider.DEFAULT_BC_END_LOG_URL)
  }

  override val bcDestination: String get() {
    return readString("bc_destination", FeatureProvider.DEFAULT_BC_DESTINATION)
  }

  override val exoOkhttpConnectTimeoutMs: Int get() {
    return getOathConfig().getLatestInt("exo_okhttp_connect_timeout_us",
        FeatureProvider.EXO_OKHTTP_CONNECT_TIMEOUT_MS)
  }

  override val isNewComscoreImplEnabled: Boolean get() {
    return readBoolean("enable_comscore_new_impl", true)
  }

  override val networkPolicyMaxRetries: Int get() {
    return readInt(FeatureProvider.NETWORK_POLICY_MAX_RETRIES,
        "network_policy_max_retries")
  }

  override val meteredNetworkMaxBitrateKbpsForAds: Int get() {
    return readInt(FeatureProvider.DEFAULT_MAX_BIT_RATE_KBPS_CELL_ADS,
        "max_bit_rate_cell_ads")
  }

  /**
   * Long-valued and read through readLong, so app config can override it like the Int settings.
   */
  override val networkPolicyReadTimeoutMS: Long get() {
    return readLong(FeatureProvider.NETWORK_POLICY_READ_TIME_OUT_MS,
        "network_policy_read_time_out_ms")
  }

  override val logVideoDirectUrl: String get() {
    return readString("log_video_direct_url", FeatureProvider.DEFAULT_LOG_VIDEO_DIRECT_URL)
  }

  override val bcPlayerNamePrefix: String get() {
    return readString("bc_player_name_prefix", FeatureProvider.DEFAULT_BC_PLAYER_NAME_PREFIX)
  }

  /**
   * Falls back to FeatureProvider.DEFAULT_TIMEOUT_DURATION_MS through the same two-tier lookup.
   */
  override val timeoutDurationMs: Long get() {
    return readLong(FeatureProvider.DEFAULT_TIMEOUT_DURATION_MS, "timeout_duration_ms")
  }

  /**
   * Parses a JSON string from the domain config into DeviceWhiteList with Gson and returns its
   * entries. An empty string, JSON that parses to null, an empty list or any parse exception each
   * yield a new empty list.
   */
  override val surfaceWorkaroundDeviceList: List<String> get() {
    val crazyString = getOathConfig().getLatestString(
        "surface_workaround_device_whitelist",
        FeatureProvider.DEFAULT_SURFACE_WORKAROUND_DEVICE_WHITELIST)

    // Skips Gson entirely for an empty string, which would otherwise parse to null.
    return if (crazyString.isNotEmpty()) {
        try {
          val wrappedList = Gson().fromJson(crazyString, DeviceWhiteList::class.java)

          // This return exits the getter directly from inside the try, bypassing the if-expression
          // result.
          if (wrappedList == null || wrappedList.deviceWhiteList.isEmpty()) {
            // null JSON or empty list -> no whitelisted devices
            return ArrayList<String>()
          }

          // We need to clean this up since the SDK can sometimes say there is something
          // in the list but it might actually be null
          wrappedList.deviceWhiteList.filterNotNull()
        } catch (ex: Exception) {
          // parsing error -> no whitelisted devices
          ArrayList<String>()
        }
      } else {
        // Empty config value means no devices get the workaround.
        ArrayList<String>()
      }
  }

  override val allowClosedCaptionFakeTrack: Boolean get() {
    return readBoolean("allow_closecaption_fake_track", FeatureProvider.DEFAULT_ALLOW_CLOSECAPTION_FAKETRACK)
  }

  override val oldUplynkLiveBreakScheme: String get() {
    return readString("uplynk_live_break_scheme_old", FeatureProvider.DEFAULT_OLD_UPLYNK_LIVE_BREAK_SCHEME)
  }

  override val networkPolicyConnectTimeoutMS: Long get() {
    return readLong(FeatureProvider.NETWORK_POLICY_CONNECT_TIME_OUT_MS,
        "network_policy_connect_time_out_ms")
  }

  /**
   * Domain config only; fallback FeatureProvider.DEFAULT_BUFFER_TIMEOUT_BEFORE_AUTO_RETRY_MS.
   */
  override val bufferTimeoutBeforeAutoRetryMs: Int get() {
    return getOathConfig().getLatestInt("buffer_timeout_before_auto_retry_ms",
        FeatureProvider.DEFAULT_BUFFER_TIMEOUT_BEFORE_AUTO_RETRY_MS)
  }

  /**
   * Looks up uuid as a key inside the sapi_failover_uuids JSON object. A missing object gives
   * null, which orEmpty turns into an empty string; a missing key also comes back empty from
   * optString, so callers can treat an empty string as no failover URL.
   */
  override fun getSapiFailoverUrl(uuid: String): String {
    return getOathConfig().getJSONObject("sapi_failover_uuids")?.optString(uuid).orEmpty()
  }

  override val videoEndPointBaseUrl: String get() {
    // A non-empty value set through setSapiStreamsUrlOverride wins over config; setting an empty
    // string hands control back to sapi_base_url.
    return if (videoEndPointBaseUrlLocal.isEmpty()) {
      readString("sapi_base_url", FeatureProvider.DEFAULT_SAPI_BASE_URL)
    } else {
      videoEndPointBaseUrlLocal
    }
  }

  /**
   * Defaults to true when neither config defines enable_gdpr_check.
   */
  override val isGdprEnabled: Boolean get() {
    return readBoolean("enable_gdpr_check", true)
  }

  override val warnThresholdForPlaybackRequestMs: Long get() {
      return readLong(FeatureProvider.WARN_THRESHOLD_FOR_PLAYBACK_REQUEST_MS,
          "warn_threshold_for_playback_req_ms")
  }

  /**
   * Before any assignment omEnabled is null and the config decides; after the setter runs, the
   * stored value is returned from then on and config is no longer read.
   */
  override var isOMEnabled: Boolean
    set(omEnable) {
      this.omEnabled = omEnable
    }
    get() {
    return omEnabled ?: readBoolean("om_enabled", DEFAULT_OM_ENABLED)
  }

  override val bcDomain: String get() {
    return readString("bc_domain", FeatureProvider.DEFAULT_BC_DOMAIN)
  }

  override val contentGatewaySkipLicenceCheck: Boolean get() {
    return readBoolean("vsdk_cg_skip_lic_chk", FeatureProvider.DEFAULT_CONTENT_GATEWAY_SKIP_LICENCE_CHECK)
  }

  override var relatedVideoApiBaseUrl: String
    set(relatedVideoApiBaseUrl) {
    }
    get() {
    // The value comes from relatedVideoApiBaseUrlLocal, filled by
    // setRelatedVideoApiBaseUrlOverride, when that is non-empty, and otherwise from
    // related_video_api_base_url.
    return if (relatedVideoApiBaseUrlLocal.isEmpty()) {
      readString("related_video_api_base_url", FeatureProvider.DEFAULT_RELATED_VIDEO_API_BASE_URL)
    } else {
      relatedVideoApiBaseUrlLocal
    }
  }

  override val hlsExtXDataRangeCuePrefixes: String get() {
    return getOathConfig().getLatestString("hls_ext_x_daterange_cue_prefixes",
        FeatureProvider.DEFAULT_HLS_EXT_X_DATERANGE_CUE_PREFIXES)
  }

  override val isAdEnabledSmartTop: Boolean get() {
    return readBoolean("enable_ads_smarttop", false)
  }

  override val isAdEnabledLightBox: Boolean get() {
    return readBoolean("enable_ads_lighbox", false)
  }

  override val is360VideoSurfaceEnabled: Boolean get() {
    return readBoolean("360_video_surface_enabled", false)
  }

  /**
   * Domain config only; fallback FeatureProvider.DEFAULT_SAPI_MINIMUM_RETRY_INTERVAL_MS.
   */
  override val sapiMinimumRetryIntervalMs: Int get() {
    return getOathConfig().getLatestInt("sapi_minimum_retry_interval_ms",
        FeatureProvider.DEFAULT_SAPI_MINIMUM_RETRY_INTERVAL_MS)
  }

  override val wifiMaxBitrateKbpsForAds: Int get() {
    return readInt(FeatureProvider.DEFAULT_MAX_BITRATE_KBPS_WIFI_ADS, "max_bit_rate_wifi_ads")
  }


  override val newUplynkLiveBreakScheme: String get() {
    return readString("uplynk_live_break_scheme", FeatureProvider.DEFAULT_UPLYNK_LIVE_BREAK_SCHEME)
  }

  override val baseHostPrefix: String get() {
    return readString("sapi_host_prefix", FeatureProvider.DEFAULT_SAPI_HOST_PREFIX)
  }

  override val wifiMaxBitrateKbpsForContent: Int get() {
    return readInt(FeatureProvider.DEFAULT_MAX_BITRATE_KBPS_WIFI_CONTENT,
        "max_bit_rate_wifi_content")
  }

  override val impressionPixelHostUrl: String get() {
    return getOathConfig().getLatestString("impression_pixel_host_url_ads", FeatureProvider.DEFAULT_IMPRESSION_PIXEL_HOST_URL_ADS)
  }

  override val newSapiUserAgent: String get() {
    return getOathConfig().getLatestString("new_sapi_user_agent", FeatureProvider.DEFAULT_NEW_SAPI_USER_AGENT)
  }

  /**
   * Read from the domain config under the key web_socket_server_connection_timeout_ms, not under a
   * key matching the property name.
   */
  override val okHttpClientConnectionTimeoutMs: Long get() {
    return getOathConfig().getLatestLong(
        "web_socket_server_connection_timeout_ms",
        FeatureProvider.DEFAULT_OKHTTP_CLIENT_CONNECTION_TIMEOUT_MS)
  }

  override val imaVastLoadTimeoutMs: Int get() {
    return readInt(FeatureProvider.IMA_VAST_LOAD_TIMEOUT_MS,
        "ima_vast_load_timeout_ms")
  }

  /**
   * True once the ConfigManager reports its setup as finished; getOathConfig checks this to detect
   * reads made before setup.
   */
  override val isConfigEnabled: Boolean get() {
    return oathConfigManager.isSetupFinished
  }

  /**
   * Obtains the "vsdk-android" domain config with the UseLocalCacheNoDisqualification cache policy
   * on first use and caches it. Nearly every getter calls this, so the first getter call, not the
   * constructor, triggers the lookup.
   */
  fun getOathConfig(): Config {
    if (!isConfigEnabled && !oathAccessErrorReported) {
      IllegalAccessError().apply {
      }
      // Marks the not-ready case as handled so later early reads skip this block.
      oathAccessErrorReported = true
    }

    // The lateinit check makes the domain lookup happen once; the same Config object is returned
    // on every later call, including calls made after setup finishes.
    if (!::mCachedOathConfig.isInitialized) {
      mCachedOathConfig = oathConfigManager.getDomainConfig(
          "vsdk-android",
          Config.CachePolicy.UseLocalCacheNoDisqualification)
    }
    return mCachedOathConfig
  }

  override val imaMeteredNetworkMaxBitrateKbpsForAds: Int get() {
    return readInt(FeatureProvider.DEFAULT_MAX_BITRATE_KBPS_IMA_CELL_ADS,
        "ima_max_bit_rate_kbps_cell_ads")
  }

  /**
   * Defaults to true when no config defines cache_drm_keys.
   */
  override val cacheDRMKeys: Boolean get() {
    return readBoolean("cache_drm_keys", true)
  }

  override val isMultiDisplayCheckSupported: Boolean get() {
    return readBoolean("multi_display_check",
        FeatureProvider.MULTI_DISPLAY_CHECK_SUPPORTED)
  }

  override val contentGatewayVideoRequestVersion: Int get() {
    return readInt(FeatureProvider.DEFAULT_CONTENT_GATEWAY_VIDEO_REQUEST_VERSION, "vsdk_cg_vid_req_ver")
  }

  override val abrAnalyticsMode: Int get() {
    return getOathConfig().getLatestInt("abr_analytics_mode",
        FeatureProvider.DEFAULT_EXO_ABR_ANALYTICS_MODE)
  }

  override val cancelAd: Boolean get() {
    return readBoolean("vsdk_cancel_ad", FeatureProvider.DEFAULT_CANCEL_AD)
  }

  override val ncpRelatedVideoApiBaseUrl: String get() {
    return if (ncpRelatedVideoApiBaseUrlLocal.isEmpty()) {
      readString("related_ncp_video_api_base_url", FeatureProvider.DEFAULT_NCP_BASE_URL)
    } else {
      ncpRelatedVideoApiBaseUrlLocal
    }
  }

  override val cancelAdDuringUiTransition: Boolean get() {
    return readBoolean("cancel_ad_during_ui_transition", FeatureProvider.DEFAULT_CANCEL_AD_DURING_UI_TRANSITION)
  }

  override val contentGatewayImageTransformOperationOrder: String get() {
    return  readString("vsdk_cg_img_transform_op_order", FeatureProvider.DEFAULT_CONTENT_GATEWAY_IMAGE_TRANSFORM_OPERATION_ORDER)
  }

  override val queryParamForImpressionPixel: String get() {
    return getOathConfig().getLatestString("query_param_for_impression_pixel_ads", FeatureProvider.DEFAULT_QUERY_PARAM_FOR_IMPRESSION_PIXEL_ADS)
  }

  override val handlingVolumeKeyPress: Boolean get() {
    return readBoolean("handling_volume_key_press", FeatureProvider.DEFAULT_HANDLING_VOLUME_KEY_PRESS)
  }

  override val preparePlayerInBackground: Boolean get() {
    return readBoolean("vsdk_prepare_player_in_background", FeatureProvider.DEFAULT_PREPARE_PLAYER_IN_BACKGROUND)
  }

  override val useCustomBandwidthMeter: Boolean get() {
    return readBoolean("use_custom_bandwidthmeter", FeatureProvider.DEFAULT_CUSTOM_BANDWIDTHMETER)
  }

  override val useCustomLoadControl: Boolean get() {
    return readBoolean("use_custom_loadcontrol", FeatureProvider.DEFAULT_CUSTOM_LOADCONTROL)
  }

  /**
   * No readFloat helper exists, so the same two-step precedence is written inline: domain value or
   * default first, then the app config over it.
   */
  override val exoBandwidthFactor: Float get() {
    return getOathConfig().getLatestFloat("bandwidth_factor",
            FeatureProvider.EXO_BW_ADJUSTMENT_FACTOR).let {
          oathConfigManager.appConfig.getLatestFloat("bandwidth_factor", it)
        }
  }

  override val nflClubsUrl: String get() {
    return getOathConfig().getLatestString("nfl_url_clubs",
        FeatureProvider.DEFAULT_NFL_URL_CLUBS)
  }

  override val nflFreeUserPeriod: Int get() {
    return getOathConfig().getLatestInt("nfl_period_user_free",
        FeatureProvider.DEFAULT_NFL_PERIOD_USER_FREE)
  }

  override val useTextureViewWithExoplayer: Boolean get() {
    return getOathConfig().getLatestBoolean("use_texture_view_exoplayer",
        FeatureProvider.DEFAULT_USE_TEXTURE_VIEW_EXOPLAYER)
  }

  override val adWifiTimeout: Long get() {
    return getOathConfig().getLatestLong("ad_timeout_wifi",
        FeatureProvider.DEFAULT_AD_TIMEOUT_WIFI)
  }

  override val nflOnloaderPeriod: Int get() {
    return getOathConfig().getLatestInt("nfl_period_onloader",
        FeatureProvider.DEFAULT_NFL_PERIOD_ONLOADER)
  }

  override val useCustomAdaption: Boolean get() {
    return readBoolean("use_custom_adaption", FeatureProvider.DEFAULT_CUSTOM_ADAPTION)
  }

  override val nflPremiumUserPeriod: Int get() {
    return getOathConfig().getLatestInt("nfl_period_user_premium",
        FeatureProvider.DEFAULT_NFL_PERIOD_USER_PREMIUM)
  }

  override val nflPrerollUrl: String get() {
    return getOathConfig().getLatestString("nfl_url_preroll",
        FeatureProvider.DEFAULT_NFL_URL_PREROLL)
  }

  override val adCellTimeout: Long get() {
    return getOathConfig().getLatestLong("ad_timeout_cell",
        FeatureProvider.DEFAULT_AD_TIMEOUT_CELL)
  }

  override val audioEndPointBaseUrl: String get() {
    // A non-empty override from setAudioStreamApiBaseUrlOverride wins; an empty override falls
    // through to sapi_audio_url_rest.
    return if (audioEndPointBaseUrlLocal.isEmpty()) {
      readString("sapi_audio_url_rest", FeatureProvider.DEFAULT_SAPI_AUDIO_URL_REST)
    } else {
      audioEndPointBaseUrlLocal
    }
  }

  override val contentGatewayRelatedVideoApiBaseUrl: String get() {
    // A non-empty value from setRelatedContentGatewayVideoBaseUrlOverride wins; otherwise
    // vsdk_cg_rel_vid_api_base_url decides.
    return if (relatedVideoContentGatewayApiBaseUrl.isEmpty()) {
      readString("vsdk_cg_rel_vid_api_base_url", FeatureProvider.DEFAULT_RELATED_VIDEO_CONTENT_GATEWAY_URL)
    } else {
      relatedVideoContentGatewayApiBaseUrl
    }
  }

  override val nflLoaderUrl: String get() {
    return getOathConfig().getLatestString("nfl_url_loader",
        FeatureProvider.DEFAULT_NFL_URL_LOADER)
  }

  override val loadVideoRetryCounter: Int get() {
    // Domain config only, read under the key "Non Fatal Error", with LOAD_VIDEO_RETRY_COUNTER as
    // the fallback.
    return getOathConfig().getLatestInt("Non Fatal Error", LOAD_VIDEO_RETRY_COUNTER)
  }

  override val isYCrashManagerEnabled: Boolean get() {
    // The config answer is not returned directly; RuntimeConfigProvider.instance combines it into
    // the final value.
    val yCrashManagerEnabled = readBoolean("ycrashManager_enabled", false)
    return RuntimeConfigProvider.instance.getFinalYCrashManagerEnabled(yCrashManagerEnabled)
  }

  /**
   * Builds the logger limits from three config reads; note readLong and readInt take the default
   * before the key. If any read throws, the getter falls through to the no-argument
   * TinyRateLimitingLoggerConfig.
   */
  override val tinyRateLimitingLoggerConfig: TinyRateLimitingLoggerConfig get() {
    try {
      return TinyRateLimitingLoggerConfig(
          readLong(FeatureProvider.DEFAULT_TINY_LOGGER_TIME_INTERVAL_SECONDS,
              "tiny_logger_time_interval_seconds"),
          readInt(FeatureProvider.DEFAULT_TINY_LOGGER_MAX_LOGS_PER_TIME_INTERVAL,
              "tiny_logger_max_logs_per_time_interval"),
          readInt(FeatureProvider.DEFAULT_TINY_LOGGER_MAX_PER_STACK_TRACE_PER_TIME_INTERVAL,
              "tiny_logger_max_per_stack_trace_per_time_interval")
      )
    } catch (ex: Exception) {
      ex.toString()
    }
    return TinyRateLimitingLoggerConfig()
  }

  override val thunderballBreaksEndpoint: String get() {
    // A non-empty value from setThunderballBreaksEndpointOverride wins over
    // thunderball_breaks_endpoint.
    return if (thunderballBreaksEndpointLocal.isEmpty()) {
      readString("thunderball_breaks_endpoint", FeatureProvider.DEFAULT_THUNDERBALL_BREAKS_ENDPOINT)
    } else {
      thunderballBreaksEndpointLocal
    }
  }

  override val EVPCode: String get() {
    return readString("videosdk_evp", DEFAULT_EVP_CODE)
  }

  override val thunderballAdsEndpoint: String get() {
    return readString("thunderball_ads_endpoint", FeatureProvider.DEFAULT_THUNDERBALL_ADS_ENDPOINT)
  }

  override val thunderballAdbreaksEndpoint: String get() {
    // A non-empty value from setThunderballAdbreaksEndpointOverride wins over
    // thunderball_adBreaks_endpoint.
    return if (thunderballAdbreaksEndpointLocal.isEmpty()) {
      readString("thunderball_adBreaks_endpoint", FeatureProvider.DEFAULT_THUNDERBALL_ADBREAKS_ENDPOINT)
    } else {
      thunderballAdbreaksEndpointLocal
    }
  }

  override val baseEndpointUrl: String get() {
    val basEndPoint = Uri.parse(videoEndPointBaseUrl)
    return basEndPoint.scheme + "://" + basEndPoint.authority
  }

  override val isPalAnalyticsEnabled: Boolean get() {
    return readBoolean("analytics_pal_enabled", DEFAULT_PAL_ENABLED)
  }

  override val isCoreTelemetryEnabled: Boolean get() {
    return readBoolean("core_telemetry_enabled", false)
  }

  override val isPopoutEnabled: Boolean get() {
    return readBoolean("PopOutEnabled", false)
  }

  override val isNetworkCallInstrumentationEnabled: Boolean get() {
    return readBoolean("network_call_inst_enabled",false)
  }

  override val isRetainBackBufferFromKeyframeEnabled: Boolean get() {
    return readBoolean("retain_back_buffer_from_keyframe", FeatureProvider.DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME)
  }

  private var relatedVideoApiBaseUrlLocal: String = ""

  private var videoEndPointBaseUrlLocal: String = ""

  private var audioEndPointBaseUrlLocal: String = ""

  private var thunderballAdbreaksEndpointLocal: String = ""

  private var thunderballBreaksEndpointLocal: String = ""

  /**
   * Null until setCorePlayerUiOverride is called; once set it cannot return to null, so config is
   * no longer read for isCorePlayerUiEnabled.
   */
  private var corePlayerUiOverride: Boolean? = null

  private var omEnabled: Boolean? = null

  private lateinit var mCachedOathConfig: Config

  private var ncpRelatedVideoApiBaseUrlLocal: String = ""

  /**
   * True by default, which lets drm_enabled decide; only setDRMEnable(false) changes the outcome
   * of isDRMEnabled.
   */
  private var drmEnabled = true

  private var defaultIsEvpSupported = false

  private var relatedVideoContentGatewayApiBaseUrl: String = ""

  /**
   * The stored value replaces new_player_ui_enabled in isCorePlayerUiEnabled for the rest of this
   * instance's life.
   */
  override fun setCorePlayerUiOverride(corePlayerUiOverride: Boolean) {
    this.corePlayerUiOverride = corePlayerUiOverride
  }

  override val isCorePlayerUiEnabled: Boolean get() {
    return corePlayerUiOverride ?: readBoolean("new_player_ui_enabled", false)
  }


  override fun setDRMEnable(drmEnable: Boolean) {
    this.drmEnabled = drmEnable
  }
  //Keyval method
  override fun setSapiStreamsUrlOverride(sapiStreamsUrlOverride: String) {
    // An empty string clears the override, because videoEndPointBaseUrl checks isEmpty before
    // choosing config.
    videoEndPointBaseUrlLocal = sapiStreamsUrlOverride
  }

  //Keyval method
  override fun setAudioStreamApiBaseUrlOverride(audioStreamApiBaseUrlOverride: String) {
    audioEndPointBaseUrlLocal = audioStreamApiBaseUrlOverride
  }

  /**
   * Only true has effect; storing false leaves enable_videosdk_evp in charge.
   */
  override fun setDefaultIsEvpSupported(isEvpSupported: Boolean) {
    defaultIsEvpSupported = isEvpSupported
  }

  //Keyval method
  override fun setThunderballAdbreaksEndpointOverride(thunderballAdbreaksEndpointOverride: String) {
    thunderballAdbreaksEndpointLocal = thunderballAdbreaksEndpointOverride
  }

  //Keyval method
  override fun setThunderballBreaksEndpointOverride(thunderballBreaksEndpointOverride: String) {
    thunderballBreaksEndpointLocal = thunderballBreaksEndpointOverride
  }

  /**
   * Inner class so it can reach configSetupListener; setup success and setup error both call
   * onComplete, so the listener fires on either outcome, while onLoadExperiments does nothing.
   */
  private inner class ConfigEventListener : ConfigManagerEventListener {
    override fun onSetupFinished() {
      configSetupListener.onComplete()
    }

    override fun onLoadExperiments() {
    }

    override fun onError(error: ConfigManagerError) {
      configSetupListener.onComplete()
    }
  }

  /**
   * The forced refresh requested in the constructor reports here, but completion reaches
   * configSetupListener only through ConfigEventListener.
   */
  private inner class ForceFetchCallback : ConfigManagerForceFetchListener {
    override fun onForceFetchSuccess() {
    }

    override fun onForceFetchFinished() {
    }

    override fun onForceFetchError(error: ConfigManagerError) {
    }
  }

  companion object {
    private const val LOG_TAG = "FeatureProvider"
  }

  override fun setRelatedVideoApiBaseUrlOverride(relatedVideoApiBaseUrlOverride: String) {
    // Read by the relatedVideoApiBaseUrl getter; an empty string restores the config value.
    relatedVideoApiBaseUrlLocal = relatedVideoApiBaseUrlOverride
  }

  //keyval methods
  override fun setRelatedNcpVideoApiBaseUrlOverride(relatedNcpVideoApiBaseUrlOverride: String) {
    // Read by ncpRelatedVideoApiBaseUrl; an empty string restores related_ncp_video_api_base_url.
    ncpRelatedVideoApiBaseUrlLocal = relatedNcpVideoApiBaseUrlOverride
  }

  //keyval methods
  override fun setRelatedContentGatewayVideoBaseUrlOverride(relatedVideoContentGatewayApiBaseUrlOverride: String) {
    // Read by contentGatewayRelatedVideoApiBaseUrl; an empty string restores the config value.
    relatedVideoContentGatewayApiBaseUrl = relatedVideoContentGatewayApiBaseUrlOverride
  }
}
