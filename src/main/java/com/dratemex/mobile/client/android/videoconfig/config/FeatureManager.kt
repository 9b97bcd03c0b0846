/*
 * Presents a FeatureProvider's video, ad, network and player settings through one object, together
 * with privacy consent state read from a privacy traps manager. Nearly every property is a custom
 * getter that reads the provider on each access, so values change as soon as one of the
 * provider-writing setters here (OM, DRM, EVP default, core UI, endpoint and URL overrides) is
 * called. Picture-in-picture also checks the device and the app-op mode through system services
 * captured at construction. The privacy manager is created during construction; if that fails, the
 * consent getters fall back to false or an empty map. debugInfo builds a fresh map of selected
 * settings on each read.
 */
package com.dratemex.mobile.client.android.videoconfig.config

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.IPrivacyTrapsManager
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerConfig
import java.lang.reflect.Method

/**
 * FeatureManager
 * Exposes feature settings from a {@link FeatureProvider} together with privacy consent state.
 *
 * @property context context used for system services and the privacy SDK
 * @property featureProvider instance of {@link FeatureProvider}
 */

@InternalApi
open class FeatureManager(@get:VisibleForTesting val context: Context, @get:VisibleForTesting val featureProvider: FeatureProvider) {
    private var isGooglePlayServicesAvailable = false

    /**
     * Public and mutable with an empty default; nothing in this class reads or writes it after
     * construction.
     */
    var parsedWhitelist: List<String> = listOf()

    /**
     * No initial value: reading it before some caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parsedHlsExtXDateRangeCuePrefixes: List<String>

    /**
     * Resolved once from context at construction and reused by isPipEnabled, so each PiP check
     * needs no further context lookups.
     */
    private val packageManager: PackageManager = context.packageManager
    private val appOpsManager: AppOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    private val packageName: String = context.packageName

    private var contentGatewayHeaderMap: MutableMap<String, String> = mutableMapOf()
    private var contentGatewayHeader: String = ""

    /**
     * These getters have no backing field; each read goes back to featureProvider, so an override
     * set through the provider appears on the next read.
     */
    val contentGatewayImageTransformOperationOrder: String get() = featureProvider.contentGatewayImageTransformOperationOrder
    val contentGatewayRelatedVideoApiBaseUrl: String get() = featureProvider.contentGatewayRelatedVideoApiBaseUrl
    val contentGatewaySkipLicenceCheck: Boolean get() = featureProvider.contentGatewaySkipLicenceCheck
    val contentGatewayVideoRequestQuery: String get() = featureProvider.contentGatewayVideoRequestQuery
    val contentGatewayVideoRequestVersion: Int get() = featureProvider.contentGatewayVideoRequestVersion
    val is360VideoSurfaceEnabled: Boolean get() = featureProvider.is360VideoSurfaceEnabled
    val adCellTimeout: Long get() = featureProvider.adCellTimeout
    val adWifiTimeout: Long get() = featureProvider.adWifiTimeout
    val nflLoaderUrl: String? get() = featureProvider.nflLoaderUrl
    val surfaceWorkaroundDeviceList: List<String> get() = featureProvider.surfaceWorkaroundDeviceList
    /**
     * Not backed by the provider: this getter returns null on every read.
     */
    val cdn: String? get() = null
    val allowClosedCaptionFakeTrack: Boolean get() = featureProvider.allowClosedCaptionFakeTrack
    val isCoreTelemetryEnabled: Boolean get() = featureProvider.isCoreTelemetryEnabled

    val omSdkWhitelist: String get() = featureProvider.omSdkWhitelist
    val isOMEnabled: Boolean get() = featureProvider.isOMEnabled
    /**
     * Writes through to the provider, so the isOMEnabled getter above returns the new value on its
     * next read.
     */
    fun setOMEnabled(enabled: Boolean) { featureProvider.isOMEnabled = enabled }
    fun enforceOmSdkWhitelist(): Boolean = featureProvider.enforceOmSdkWhitelist

    val isPopoutEnabled: Boolean get() = featureProvider.isPopoutEnabled
    /**
     * All three checks must pass, and && stops at the first false: with the provider flag true but
     * no FEATURE_PICTURE_IN_PICTURE on the device, the result is false and AppOps is never
     * queried. checkOpNoThrow reports a refused or unknown op as a mode value rather than
     * throwing, so only MODE_ALLOWED counts as enabled.
     */
    val isPipEnabled: Boolean get() = (featureProvider.isPipEnabled && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
            appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Binder.getCallingUid(), packageName) == AppOpsManager.MODE_ALLOWED)
    val isAdEnabledLightBox: Boolean get() = featureProvider.isAdEnabledLightBox
    val isAdEnabledSmartTop: Boolean get() = featureProvider.isAdEnabledSmartTop

    val isFMP4Enabled: Boolean get() = featureProvider.isFMP4Enabled
    val isOPSSEnabled: Boolean get() = featureProvider.isOPSSEnabled

    val isClientAdCheckSupported: Boolean get() = featureProvider.isClientAdCheckSupported

    val bufferTimeoutBeforeAutoRetryMs: Int get() = featureProvider.bufferTimeoutBeforeAutoRetryMs
    val loadVideoRetryCounter: Int get() = featureProvider.loadVideoRetryCounter

    fun useCustomAdaption(): Boolean  = featureProvider.useCustomAdaption

    fun useCustomBandwidthMeter(): Boolean = featureProvider.useCustomBandwidthMeter
    fun useCustomLoadControl(): Boolean = featureProvider.useCustomLoadControl
    fun useTextureViewWithExoplayer(): Boolean = featureProvider.useTextureViewWithExoplayer

    // gdpr
    val isGdprEnabled: Boolean get() = featureProvider.isGdprEnabled
    val isCCPAEnabled: Boolean get() = featureProvider.isCCPAEnabled

    /**
     * Stays null when initPrivacyTrapsManager catches ClassNotFoundException; every consent getter
     * below uses safe calls and falls back to false or an empty map in that case. Open, so a
     * subclass can replace it.
     */
    open var privacyTrapsManager: IPrivacyTrapsManager? = null
    /**
     * Compared by name against the consent record's public methods in
     * checkIfLocalStorageAllowedSupported.
     */
    private val PRIVACY_SDK_METHOD_NAME = "isLocalStorageAccessAllowed"

    /**
     * Property initializers and init blocks run in declaration order, so the null initializer of
     * privacyTrapsManager runs first and this call's assignment is kept; moving this block above
     * that property would let the null initializer overwrite the manager.
     */
    init {
        initPrivacyTrapsManager(context)
    }

    // IMA media and VAST load timeouts
    val imaMediaLoadTimeoutMs: Int get() = featureProvider.imaMediaLoadTimeoutMs
    val imaVastLoadTimeoutMs: Int get() = featureProvider.imaVastLoadTimeoutMs
    val isCorePlayerUiEnabled: Boolean get() = featureProvider.isCorePlayerUiEnabled

    val isAnalyticsViaPlayerTelemetry: Boolean get() = featureProvider.isAnalyticsViaPlayerTelemetry

    val handlingVolumeKeyPress: Boolean get() = featureProvider.handlingVolumeKeyPress

    val abrAnalyticsMode: Int get() = featureProvider.abrAnalyticsMode


    val cancelAdDuringTransition: Boolean get() = featureProvider.cancelAdDuringUiTransition

    /**
     * Passes the default straight to the provider; isEVPSupported reads its result from the
     * provider as well.
     */
    fun setDefaultIsEvpSupported(b: Boolean) { featureProvider.setDefaultIsEvpSupported(b)}
    val isEVPSupported: Boolean get() = featureProvider.isEVPSupported

    val playerPrepareInBackground: Boolean get() = featureProvider.preparePlayerInBackground

    val nflFreeUserPeriod: Int get() = featureProvider.nflFreeUserPeriod
    val nflPremiumUserPeriod: Int get() = featureProvider.nflPremiumUserPeriod
    val nflOnloaderPeriod: Int get() = featureProvider.nflOnloaderPeriod
    val nflPrerollUrl: String? get() = featureProvider.nflPrerollUrl
    val nflClubsUrl: String? get() = featureProvider.nflClubsUrl

    val errorTimeout: Int get() = featureProvider.errorTimeout

    /**
     * The uuid is passed unchanged to the provider, which builds the failover URL.
     */
    fun getSapiFailoverUrl(uuid: String): String = featureProvider.getSapiFailoverUrl(uuid)
    val queryParamForImpressionPixel: String get() =  featureProvider.queryParamForImpressionPixel

    val exoCollectionInterval: Int get() = featureProvider.exoCollectionInterval
    val isComScoreEnabled: Boolean get() = featureProvider.isComScoreEnabled
    val isNewComscoreImplEnabled: Boolean get() = featureProvider.isNewComscoreImplEnabled
    val isRetainBackBufferFromKeyframeEnabled: Boolean get() = featureProvider.isRetainBackBufferFromKeyframeEnabled

    val specialHandlingForOverlayAds: Boolean get() = featureProvider.specialHandlingForOverlayAds

    val isConfigFinished: Boolean get() = featureProvider.isConfigEnabled

    val wifiMaxBitrateKbpsForContent: Int get() = featureProvider.wifiMaxBitrateKbpsForContent

    /**
     * Ad bitrate caps come from the provider's ima-prefixed fields, while the content caps at 129
     * and 133 come from fields without that prefix.
     */
    val wifiMaxBitrateKbpsForAds: Int get() = featureProvider.imaWifiMaxBitrateKbpsForAds

    val meteredNetworkMaxBitrateKbpsForContent: Int get() = featureProvider.meteredNetworkMaxBitrateKbpsForContent

    val meteredNetworkMaxBitrateKbpsForAds: Int get() = featureProvider.imaMeteredNetworkMaxBitrateKbpsForAds

    val hlsExtXDaterangePrefixes: String get() = featureProvider.hlsExtXDataRangeCuePrefixes

    val isCrashManagerEnabled: Boolean get() = featureProvider.isYCrashManagerEnabled

    val oldUplynkLiveBreakScheme: String get() = featureProvider.oldUplynkLiveBreakScheme
    val newUplynkLiveBreakScheme: String  get() = featureProvider.newUplynkLiveBreakScheme

    val bcPlayerNamePrefix: String get() = featureProvider.bcPlayerNamePrefix

    val cancelAd: Boolean get() = featureProvider.cancelAd

    val relatedVideoApiBaseUrl get() = featureProvider.relatedVideoApiBaseUrl
    val ncpRelatedVideoApiBaseUrl: String get() = featureProvider.ncpRelatedVideoApiBaseUrl
    val logVideoDirectUrl: String get() = featureProvider.logVideoDirectUrl
    val networkPolicyConnectTimeoutMS: Long get() = featureProvider.networkPolicyConnectTimeoutMS
    val networkPolicyReadTimeoutMS: Long get() = featureProvider.networkPolicyReadTimeoutMS
    val networkPolicyMaxRetries: Int get() = featureProvider.networkPolicyMaxRetries

    /**
     * False when there is no manager or no current consent record, as well as when the record
     * reports no opt-out.
     */
    val isSellOptedOut: Boolean
        get() = privacyTrapsManager?.getCurrentConsentRecord()?.isSellOptedOut() ?: false

    val thunderballAdbreaksEndpoint: String get() = featureProvider.thunderballAdbreaksEndpoint
    val thunderballBreaksEndpoint : String get() = featureProvider.thunderballBreaksEndpoint

    val thunderballAdsEndpoint: String get() = featureProvider.thunderballAdsEndpoint

    val cookieDomain: String get() = featureProvider.cookieDomain

    // PAL Analytics
    val isPalAnalyticsEnabled: Boolean get() = featureProvider.isPalAnalyticsEnabled

    val isHlsManifestProcessingEnabled : Boolean get() = featureProvider.isHlsManifestProcessingEnabled

    val baseSapiUrl: String get() = featureProvider.baseEndpointUrl

    fun setCorePlayerUiOverride(enabled: Boolean) = featureProvider.setCorePlayerUiOverride(enabled)

    val isMultiDisplayCheckSupported: Boolean get() = featureProvider.isMultiDisplayCheckSupported

    val sapiUserAgent: String get() = featureProvider.sapiUserAgent

    fun cacheDRMKeys(): Boolean = featureProvider.cacheDRMKeys

    val sapiAudioUrl: String get() = featureProvider.audioEndPointBaseUrl

    val okHttpClientConnectionTimeoutMs: Long get() = featureProvider.okHttpClientConnectionTimeoutMs

    val exoBandwidthMeterSampleQueueLength: Int get() = featureProvider.exoBandwidthMeterSampleQueueLength

    val exoBandwidthMeterInstanceSampleQueueLength: Int get() = featureProvider.exoBandwidthMeterInstanceSampleQueueLength

    val exoMinDurationToRetainAfterDiscard: Int get() = featureProvider.exoMinDurationToRetainAfterDiscard

    val exoMinDurationForQualityIncreaseAfterRebuffer: Int get() = featureProvider.exoMinDurationForQualityIncreaseAfterRebuffer

    val exoMinDurationForQualityIncrease: Int get() = featureProvider.exoMinDurationForQualityIncrease

    val exoMaXDurationForQualityDecrease: Int get() = featureProvider.exoMaXDurationForQualityDecrease

    val exoMaxInitialBitrate: Int get() = featureProvider.exoMaxInitialBitrate

    val exoMaxBufferMs: Int get() = featureProvider.exoMaxBufferMs

    val exoMinBufferMs: Int get() = featureProvider.exoMinBufferMs

    val exoBufferForPlaybackMs: Int get() = featureProvider.exoBufferForPlaybackMs

    val exoBufferForPlaybackAfterRebufferMs: Int get() = featureProvider.exoBufferForPlaybackAfterRebufferMs

    val exoBandwidthFactor: Float get() = featureProvider.exoBandwidthFactor

    val exoSwitchManagerTimerIntervalMs: Int get() = featureProvider.exoSwitchManagerTimerIntervalMs

    val exoOkhttpConnectTimeoutMs: Int get() = featureProvider.exoOkhttpConnectTimeoutMs

    val exoOkhttpReadTimeoutMs: Int get() = featureProvider.exoOkhttpReadTimeoutMs

    val exoOkhttpRetryCount: Int get() = featureProvider.exoOkhttpRetryCount

    val warnThresholdForPlaybackRequestMs: Long get() = featureProvider.warnThresholdForPlaybackRequestMs

    val timeoutDurationMs: Long get() = featureProvider.timeoutDurationMs

    val impressionPixelHostUrl : String get() = featureProvider.impressionPixelHostUrl

    val sapiHostNamePrefix: String get() = featureProvider.baseHostPrefix

    val newSapiUserAgent: String get() = featureProvider.newSapiUserAgent

    val EVPCode: String get() = featureProvider.EVPCode

    val isNetworkCallInstrumentationEnabled: Boolean get() = featureProvider.isNetworkCallInstrumentationEnabled

    val isDRMEnabled: Boolean get() = featureProvider.isDRMEnabled

    fun setDRMEnable(drmEnable: Boolean) {
        featureProvider.setDRMEnable(drmEnable)
    }

    open fun setSapiStreamsUrlOverride(sapiStreamsUrlOverride: String) = featureProvider.setSapiStreamsUrlOverride(sapiStreamsUrlOverride)

    fun setAudioStreamApiBaseUrlOverride(audioStreamApiBaseUrlOverride: String) = featureProvider.setAudioStreamApiBaseUrlOverride(audioStreamApiBaseUrlOverride)

    val bcLogUrl: String get() = featureProvider.bcEndLogUrl

    val bcDomain: String get() = featureProvider.bcDomain

    val bcDestination: String get() = featureProvider.bcDestination

    fun setThunderballAdbreaksEndpointOverride(thunderballAdbreaksEndpointOverride: String) = featureProvider.setThunderballAdbreaksEndpointOverride(thunderballAdbreaksEndpointOverride)

    fun setThunderballBreaksEndpointOverride(thunderballBreaksEndpointOverride: String) = featureProvider.setThunderballBreaksEndpointOverride(thunderballBreaksEndpointOverride)

    val sapiTimeoutMs: Int get() = featureProvider.sapiTimeoutMs

    val sapiStreamsUrl: String get() = featureProvider.videoEndPointBaseUrl

    val sapiFailoverThreshold: Int get() = featureProvider.sapiFailoverThreshold

    val sapiBackoffMultiplier: Int get() = featureProvider.sapiBackoffMultiplier

    val mp4CacheSize: Int get() = featureProvider.mp4CacheSize

    val sapiMinimumRetryIntervalMs: Int get() = featureProvider.sapiMinimumRetryIntervalMs

    val tinyRateLimitingLoggerConfig: TinyRateLimitingLoggerConfig get() = featureProvider.tinyRateLimitingLoggerConfig

    val isSapiUserAgentOverrideDisabled: Boolean get() = featureProvider.isSapiUserAgentOverrideDisabled

    /**
     * Reads every listed getter at call time, so the map is a snapshot of the provider plus the
     * live PiP system checks. Keys are exact strings, and two of them end in ": "
     * (ExoBandwidthFactor and isGooglePlayServicesAvailable), so a consumer looking them up must
     * include that suffix.
     */
    private fun createFeatureMap(): Map<String, Any>  {
        val result: MutableMap<String, Any> = mutableMapOf()
        result["AbrAnalyticsMode"] = abrAnalyticsMode
        // The Float is stored as is; other values are Int or Boolean.
        result["ExoBandwidthFactor: "] = exoBandwidthFactor
        // The two bandwidth-meter queue-length keys are each filled from their own property, so
        // the reported value under each key comes from the matching property.
        result["ExoBandwidthMeterSampleQueueLength"] = exoBandwidthMeterSampleQueueLength
        result["ExoBandwidthMeterInstanceSampleQueueLength"] = exoBandwidthMeterInstanceSampleQueueLength
        result["ExoBufferForPlaybackAfterRebufferMs"] = exoBufferForPlaybackAfterRebufferMs
        result["ExoBufferForPlaybackMs"] = exoBufferForPlaybackMs
        result["ExoMinBufferMs"] = exoMinBufferMs
        result["ExoMaxInitialBitrate"] = exoMaxInitialBitrate
        result["ExoMaxDurationForQualityDecrease"] = exoMaXDurationForQualityDecrease
        result["ExoMinDurationForQualityIncrease"] = exoMinDurationForQualityIncrease
        result["ExoMinDurationForQualityIncreaseAfterRebuffer"] = exoMinDurationForQualityIncreaseAfterRebuffer
        result["ExoMinDurationToRetainAfterDiscard"] = exoMinDurationToRetainAfterDiscard
        result["ExoSwitchManagerTimerIntervalMs"] = exoSwitchManagerTimerIntervalMs
        result["BufferTimeoutBeforeAutoRetryMs"] = bufferTimeoutBeforeAutoRetryMs
        result["LoadVideoRetryCounter"] = loadVideoRetryCounter
        result["ExoOkhttpConnectTimeoutMs"] = exoOkhttpConnectTimeoutMs
        // The only private field in the map; it is not taken from the provider.
        result["isGooglePlayServicesAvailable: "] = isGooglePlayServicesAvailable
        result["isAdEnabledLightBox"] = isAdEnabledLightBox
        result["isComScoreEnabled"] = isComScoreEnabled
        result["isCrashManagerEnabled"] = isCrashManagerEnabled
        result["isConfigFinished"] = isConfigFinished
        result["isDRMEnabled"] = isDRMEnabled
        result["isFMP4Enabled"] = isFMP4Enabled
        result["cacheDRMKeys"] = cacheDRMKeys()
        result["isOMEnabled"] = isOMEnabled
        result["isPipEnabled"] = isPipEnabled
        result["isPopoutEnabled"] = isPopoutEnabled
        result["isGdprEnabled"] = isGdprEnabled
        result["is360VideoSurfaceEnabled"] = is360VideoSurfaceEnabled
        return result
    }

    /**
     * Not cached: each access calls createFeatureMap and returns a new map.
     */
    val debugInfo: Map<String, Any> get() = createFeatureMap()

    @VisibleForTesting
    open fun initPrivacyTrapsManager(context: Context) {
        try {
            privacyTrapsManager = PrivacyTrapsManager.with(context)
        } catch (e: ClassNotFoundException) {
            ("PrivacyTrapsManager not found " + e.toString())
        }
    }

    // Checks via reflection whether the consent record exposes isLocalStorageAccessAllowed
    private fun checkIfLocalStorageAllowedSupported(consentRecord: ConsentRecord) : Boolean {
        try {
            val methods: Array<Method> = consentRecord.javaClass.methods
            for (method: Method in methods) {
                // The constant goes on the left of ==, so a method name is compared by value
                // against the fixed string.
                if (PRIVACY_SDK_METHOD_NAME == method.name) {
                    return true
                }
            }
        } catch (e: Exception) {
            ("checkIfLocalStorageAllowedSupported: " + e.message);
        }
        return false
    }

    /**
     * False when there is no manager or no current record; otherwise the record's own isGDPR
     * answer.
     */
    val isGDPR: Boolean
        get() = privacyTrapsManager?.getCurrentConsentRecord()?.isGDPR() ?: false

    /**
     * The returns inside the inline let blocks return from this getter itself. The consent
     * record's isLocalStorageAccessAllowed is called only after reflection finds a method of that
     * name on the record's runtime class. A missing manager, a null record or a failed check all
     * fall through to false.
     */
    val isLocalStorageAccessAllowed: Boolean get() {
        privacyTrapsManager?.let {
            it.getCurrentConsentRecord()?.let { consentRecord ->
                if (checkIfLocalStorageAllowedSupported(consentRecord)) {
                    return consentRecord.isLocalStorageAccessAllowed()
                }
            }
        }
        return false
    }

    /**
     * A null manager or null record gives an empty mutable map, and so does a
     * ClassNotFoundException thrown by the lookup or by toMap. Any other exception propagates to
     * the caller.
     */
    val gdprConsent: Map<String, String>
        get() = try {
            privacyTrapsManager?.getCurrentConsentRecord()?.toMap() ?: mutableMapOf()
        }catch (e: ClassNotFoundException) {
            mutableMapOf()
        }

    /**
     * Writes through to the provider; relatedVideoApiBaseUrl at 148 reads the provider again on
     * its next access.
     */
    fun setRelatedVideoApiBaseUrlOverride(relatedVideoApiBaseUrlOverride: String) = featureProvider.setRelatedVideoApiBaseUrlOverride(relatedVideoApiBaseUrlOverride)

    /**
     * A separate provider setter from the one above, although both parameters have the same name.
     */
    fun setRelatedContentGatewayVideoBaseUrlOverride(relatedVideoApiBaseUrlOverride: String) = featureProvider.setRelatedContentGatewayVideoBaseUrlOverride(relatedVideoApiBaseUrlOverride)

    /**
     * Not cached: each call asks YahooAxidManager.getAxids() for the current map. Open, so a
     * subclass can return its own map.
     */
    open fun getCurrentAxids(): Map<String, String> = YahooAxidManager.getAxids()
    @InternalApi
    companion object {
        const val COOKIE_DELIM  = ";"
        private const val TAG = "FeatureManager"
    }
}
