/*
 * Holds one process-wide configuration object that other library classes read through instance or
 * getInstance(). init must run before almost anything else, because it sets the lateinit
 * featureManager and oathVideoConfig. Most getters only forward to one of those two objects, so
 * reading them earlier throws UninitializedPropertyAccessException. Besides forwarding, the object
 * keeps a few local values, such as the handler, connectivity manager, player version and content
 * gateway settings. It also caches the JSON form of the GDPR consent map, so the map is serialized
 * again only when it changes.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.config

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

/**
 * Configuration class to hold values that would be needed
 * by other classes in the library
 */
@InternalApi
class SapiMediaItemProviderConfig private constructor() {
    lateinit var featureManager: FeatureManager
        private set

    /**
     * Unlike featureManager, this has a public setter and can be replaced after init; the
     * forwarding getters read whichever object is current.
     */
    lateinit var oathVideoConfig: OathVideoConfig

    var playerVersion: String? = null
        private set

    private var mConnectivityManager: ConnectivityManager? = null

    /**
     * Read once when the singleton is built, since Build values do not change on a device.
     */
    val deviceManufacturer = Build.MANUFACTURER

    val deviceClass: String = Build.MODEL

    /**
     * The initializer writes the backing field directly, so the default PROD is not pushed into
     * oathVideoConfig; only explicit assignments are, and an assignment before init throws before
     * the field changes.
     */
    var bucketGroup: BucketGroup = BucketGroup.PROD
        set(bucketGroupValue) {
            oathVideoConfig.playerBucket = bucketGroupValue.value
            field = bucketGroupValue
        }
    /**
     * Stored only so that a later init call that omits applicationId reuses the last value given.
     */
    private var applicationId = ""
    var om = -1
    var pal = -1

    private var currentConsentRecordMap: Map<String, String> = HashMap()
    /**
     * Must stay below currentConsentRecordMap because it is computed from that map during
     * construction; it starts as the JSON of an empty map.
     */
    private var currentConsentString = convertMapToJsonString(currentConsentRecordMap)

    /**
     * Read by BucketResolver.provideAdsDelegate, which notifies it when it is non-null.
     */
    var imaSapiBreakFactory: SapiMediaItemResponse.IMASapiBreakFactory? = null
    var handler: Handler? = null
        private set

    /**
     * Computed on first access and fixed afterwards, so it needs init to have run and ignores
     * later changes to playerVersion or site. With prefix "p", version "1.0" and site "s" it is
     * "p:1.0-s", and a null version gives "p:null-s".
     */
    val bcPlayerName: String by lazy {
        "${featureManager.bcPlayerNamePrefix}:${playerVersion}-${site}"
    }

    // Content Gateway Configuration for recommended call
    // By default its polaris instance is set to SPORTS and client header is core:test and not use content gateway
    var contentGatewayConfig: ContentGatewayConfig = ContentGatewayConfig()

    /**
     * Has the same effect as assigning contentGatewayConfig directly.
     */
    fun setCgConfigurationForRecommendedCall(contentGatewayConfig: ContentGatewayConfig) {
        this.contentGatewayConfig = contentGatewayConfig
    }

    /**
     * Every omitted argument falls back to its default, so calling init again without
     * imaSapiBreakFactory clears the factory and playerVersion becomes empty, while applicationId
     * keeps its last value. The default Handler() binds to the calling thread's Looper and throws
     * if that thread has none.
     */
    @JvmOverloads
    fun init(
        featureManager: FeatureManager,
        oathVideoConfig: OathVideoConfig,
        playerVersion: String? = "",
        handler: Handler? = Handler(),
        applicationId: String = this.applicationId,
        imaSapiBreakFactory: SapiMediaItemResponse.IMASapiBreakFactory? = null) {

        this.featureManager = featureManager
        this.oathVideoConfig = oathVideoConfig
        this.playerVersion = playerVersion
        this.handler = handler
        // The safe cast leaves the manager null if the service is not a ConnectivityManager, and
        // adTimeOut then uses the cell timeout.
        this.mConnectivityManager =
            featureManager.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        this.imaSapiBreakFactory = imaSapiBreakFactory
        this.applicationId = applicationId
    }

    /**
     * Convert a string map to json format
     *
     * @param dict the map to be transformed
     * @return the string that represents the json format of the map
     */
    private fun convertMapToJsonString(dict: Map<String, String>): String {
        // Serialization errors are logged and returned as "{}" instead of being thrown, so callers
        // get a string either way.
        return try {
            Gson().toJson(
                dict,
                object : TypeToken<MutableMap<String, String>>() {}.type
            )
        } catch (e: Exception) {
            TinyLoggerBase.logE(TAG, "failed to convert map to json object $e")
            "{}"
        }
    }

    companion object {
        private const val TAG = "SapiProviderConfig"

        /**
         * Created eagerly with the companion, before init, so its lateinit fields stay unset until
         * init is called on it.
         */
        private var _instance = SapiMediaItemProviderConfig()

        /**
         * Renamed for the JVM because the property getter and getInstance() would otherwise both
         * compile to getInstance().
         */
        @get:JvmName("getInstanceProperty")
        val instance: SapiMediaItemProviderConfig
            get() = _instance

        /** The shared instance, in the call form most callers use. */
        @JvmStatic
        fun getInstance(): SapiMediaItemProviderConfig = _instance
    }

    // OathVideoConfig methods
    val env: Int
        get() = oathVideoConfig.env

    /**
     * These getters read the current oathVideoConfig on every call and throw if init has not run.
     */
    val yvapAdId: Int
        get() = oathVideoConfig.yvapAdId

    val devType: String
        get() = oathVideoConfig.devType

    val region: String
        get() = oathVideoConfig.region

    val context: Context
        get() = oathVideoConfig.context

    val site: String
        get(){
            return oathVideoConfig.site
        }

    val effectiveDeviceId: String?
        get() = oathVideoConfig.effectiveDeviceId

    val applicationSpaceId: String?
        get() = oathVideoConfig.applicationSpaceId

    val isAdsOptOut: Boolean
        get() = oathVideoConfig.isAdsOptOut

    val cookieHeader: String
        get() = oathVideoConfig.cookieHeader

    // Feature Manager methods
    // Wifi timeout when connected to wifi, cell timeout otherwise
    val adTimeOut: Long
        get() {
            // Only the Wi-Fi network is queried. A connected Wi-Fi gives adWifiTimeout, while any
            // other connection, no connection or a missing manager gives the cell timeout.
            val networkInfo: NetworkInfo? = mConnectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return if (networkInfo != null && networkInfo.isConnected) {
                featureManager.adWifiTimeout
            } else {
                featureManager.adCellTimeout
            }
        }

    val videoEndPointBaseUrl: String
        get() = featureManager.sapiStreamsUrl

    val oldUplynkLiveBreakScheme: String
        get() = featureManager.oldUplynkLiveBreakScheme

    val newUplynkLiveBreakScheme: String
        get() = featureManager.newUplynkLiveBreakScheme

    val sapiHostNamePrefix: String
        get() = featureManager.sapiHostNamePrefix

    val relatedVideoApiBaseUrl: String
        get() = featureManager.relatedVideoApiBaseUrl

    val sapiAudioUrl: String
        get() = featureManager.sapiAudioUrl

    val timeoutDurationMs: Long
        get() = featureManager.timeoutDurationMs

    val okHttpClientConnectionTimeoutMs: Long
        get() = featureManager.okHttpClientConnectionTimeoutMs

    val okhttpRetryCount: Int
        get() = featureManager.exoOkhttpRetryCount

    val okhttpConnectTimeoutMs: Int
        get() = featureManager.exoOkhttpConnectTimeoutMs

    val okhttpReadTimeoutMs: Int
        get() = featureManager.exoOkhttpReadTimeoutMs

    val isClientAdCheckSupported: Boolean
        get() = featureManager.isClientAdCheckSupported

    val isMultiDisplayCheckSupported: Boolean
        get() = featureManager.isMultiDisplayCheckSupported

    val bcDomain: String
        get() = featureManager.bcDomain

    val bcLogUrl: String
        get() = featureManager.bcLogUrl

    val bcDestination: String
        get() = featureManager.bcDestination

    val EVPCode: String
        get() = featureManager.EVPCode

    val isDrmEnabled: Boolean
        get() = featureManager.isDRMEnabled

    val isPipEnabled: Boolean
        get() = featureManager.isPipEnabled

    val isFmp4Enabled: Boolean
        get() = featureManager.isFMP4Enabled

    val isEVPSupported: Boolean
        get() = featureManager.isEVPSupported

    val isLocalStorageAccessAllowed: Boolean
        get() = featureManager.isLocalStorageAccessAllowed

    val cdn: String?
        get() = featureManager.cdn

    /**
     * True unless devType contains "tablet"; "smartphone-app" gives true and "tablet-app" gives
     * false.
     */
    val isSmartPhone: Boolean
        get() = !devType.contains("tablet")

    val newSapiUserAgent: String
        get() = featureManager.newSapiUserAgent

    val sapiUserAgent: String
        get() = featureManager.sapiUserAgent

    val isSapiUserAgentOverrideDisabled: Boolean
        get() = featureManager.isSapiUserAgentOverrideDisabled

    val thunderballAdbreaksEndpoint: String
        get() = featureManager.thunderballAdbreaksEndpoint

    val thunderballAdsEndpoint: String
        get() = featureManager.thunderballAdsEndpoint

    val NCPRelatedVideoApiBaseUrl: String
        get() = featureManager.ncpRelatedVideoApiBaseUrl

    val gdprConsent: String
        get() {
            featureManager.gdprConsent.let {
                // Map equality compares entries, so the JSON is rebuilt only when the consent
                // content changes; an unchanged map returns the string cached by the last call.
                if (it != currentConsentRecordMap) {
                    currentConsentRecordMap = it
                    currentConsentString = convertMapToJsonString(currentConsentRecordMap)
                }
            }
            return currentConsentString
        }

    /**
     * Not cached: the axids map is serialized again on every read, and the result is "{}" if that
     * fails.
     */
    val currentAxidsJsonString: String?
        get() = convertMapToJsonString(featureManager.getCurrentAxids())
}
