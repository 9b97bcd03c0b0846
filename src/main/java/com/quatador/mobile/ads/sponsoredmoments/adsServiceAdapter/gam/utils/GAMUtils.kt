/*
 * Gathers the Google Mobile Ads (GAM) and Prebid helpers for sponsored-moment ads. Per-ad-unit
 * custom targeting and instrumentation key-value maps are kept in concurrent maps and grow across
 * calls, since nothing in this class clears them. Ad-size lists for edge-to-edge templates and
 * format checks come from the SMAdManager ad unit config. Feature configs are adapted into a keyed
 * YahooFeatureConfig, the AXIDs are turned into a Prebid cookie header, and passthrough and global
 * ORTB data are pushed into Prebid. Startup goes through prepareGamInit, which starts GAM setup on
 * the injected dispatcher, syncs the AXID manager config and, when enabled, starts Prebid setup in
 * its own coroutine.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.quatador.mobile.ads.sponsoredmoments.AxidProxy
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.prebid.Targeting
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.axid.AxidFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.ConnectIdFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.LiveIntentFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SelmeMexFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.utils.AdInstrumentationForGam
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.PageContextCustomsParams
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooFeatureConfig
import com.quatador.mobile.analytics.OathAnalytics
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams

/**
 * One instance holds both caches, so every caller must share it for targeting set in one place to
 * appear in another.
 */
class GAMUtils(
        val ioDispatcher: CoroutineDispatcher,
        val adRequestUtils: AdRequestUtilsInternal,
        val axidProxy: AxidProxy
) {
    /**
     * Sizes that isCustomAdSize accepts; matching uses AdSize equality, so only these exact widths
     * and heights count.
     */
    val customAdSizeList = arrayListOf(
            AdSize(2, 2), AdSize(3, 1), AdSize(3, 2), AdSize(5, 1), AdSize(300, 600), AdSize(380, 100)
    )

    /**
     * Ad unit string maps to targeting key, which maps to an accumulating list of values; inner
     * maps are created lazily by the setters.
     */
    private val customTargeting: ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<String>>> = ConcurrentHashMap()

    /**
     * Returns the stored inner map itself, not a copy, so later setter calls show through it; an
     * unknown ad unit gets a fresh empty map.
     */
    fun getCustomTargeting(adUnitString: String) : Map<String, List<String>> {
        if (customTargeting[adUnitString] != null) {
            return customTargeting[adUnitString]!!
        }
        return HashMap()
    }

    /**
     * Appends rather than replaces: calling twice with key "k" and values "a" then "b" leaves
     * ["a", "b"] under "k"; duplicates are kept.
     */
    fun setCustomTargeting(adUnitString: String, key: String, value: String) {
        if (customTargeting[adUnitString]?.get(key) == null) {
            customTargeting[adUnitString] = customTargeting[adUnitString] ?: ConcurrentHashMap()
            customTargeting[adUnitString]?.put(key, arrayListOf())
        }
        customTargeting[adUnitString]?.get(key)?.add(value)
    }

    /**
     * Same lazy creation as the single-value setter, then appends every element of values in
     * order; an empty list still creates the key with no values.
     */
    fun setCustomTargeting(adUnitString: String, key: String, values: ArrayList<String>) {
        if (customTargeting[adUnitString]?.get(key) == null) {
            customTargeting[adUnitString] = customTargeting[adUnitString] ?: ConcurrentHashMap()
            customTargeting[adUnitString]?.put(key, arrayListOf())
        }
        customTargeting[adUnitString]?.get(key)?.addAll(values)
    }

    /**
     * Appends to the caller's list and never removes from it; with no matching config, adSizeList
     * is left unchanged.
     */
    fun addPreDefinedAdSizeForE2ETemplate(adUnitString: String, adUnitQueueName: String, adSizeList: ArrayList<AdSize>) {
        // the queue name takes precedence over the ad unit string when given
        val adUnitConfig = if (adUnitQueueName.isEmpty()) {
            SMAdManager.getInstance().getAdUnitConfig(adUnitString)
        } else {
            SMAdManager.getInstance().getAdUnitConfig(adUnitQueueName)
        }
        // Each flag falls back to false when no config exists for the chosen name, so a missing ad
        // unit adds no sizes.
        val isDefault = adUnitConfig?.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_DEFAULT
        ) ?: false
        val isLighthouse = adUnitConfig?.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_LIGHTHOUSE
        ) ?: false
        val isSpotlight = adUnitConfig?.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_SPOTLIGHT
        ) ?: false
        val isHorizonMobile = adUnitConfig?.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_HORIZON_MOBILE
        ) ?: false
        val isOverhang = adUnitConfig?.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_OVERHANG
        ) ?: false

        // The default template wins outright and returns early, so its sizes are never combined
        // with the other templates.
        if (isDefault) {
            adSizeList.addAll(listOf(AdSize(2, 2), AdSize(3, 2), AdSize(300, 250)))
            return
        }
        // The remaining templates stack, e.g. Lighthouse plus Spotlight adds 2x2, 300x250, 3x2 and
        // 300x250, so 300x250 appears twice.
        if (isLighthouse) {
            adSizeList.addAll(listOf(AdSize(2, 2), AdSize(300, 250)))
        }
        if (isSpotlight) {
            adSizeList.addAll(listOf(AdSize(3, 2), AdSize(300, 250)))
        }
        if (isHorizonMobile) {
            adSizeList.addAll(listOf(AdSize(3, 1)))
        }
        if (isOverhang) {
            adSizeList.add(AdSize(5, 1))
        }
    }

    /**
     * The returned object reads the given configs at lookup time; any null config makes its keys
     * fall back to the caller's default.
     */
    @JvmName("createYAxidFeatureConfigProvider")
    fun createYAxidFeatureConfigProvider(
            axidFeatureConfig: AxidFeatureConfig?,
            liveIntentFeatureConfig: LiveIntentFeatureConfig?,
            selmeMexFeatureConfig: SelmeMexFeatureConfig?,
            connectIdFeatureConfig: ConnectIdFeatureConfig?
    ): YahooFeatureConfig {
        return object : YahooFeatureConfig {
            /**
             * Unknown keys return defaultValue; the OTel key ignores the default and always reads
             * the shared SDK config.
             */
            override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
                return when (key) {
                    "liveIntentFeatureEnabled" -> liveIntentFeatureConfig?.enabled ?: defaultValue
                    "selmeMexFeatureEnabled" -> selmeMexFeatureConfig?.enabled ?: defaultValue
                    "axidUseInstanceStorage" -> axidFeatureConfig?.axidUseInstanceStorage ?: defaultValue
                    "otelLoggingEnabled" -> Global.shared.smAdYconfig.oTelLoggingEnabled
                    "axidUseLocalStorage" -> axidFeatureConfig?.axidUseLocalStorage ?: defaultValue
                    "connectIdFeatureEnabled" -> connectIdFeatureConfig?.enabled ?: defaultValue
                    "selmeMexConsentRefreshDropEnvelopes" -> selmeMexFeatureConfig?.consentRefreshDropEnvelopes ?: defaultValue
                    else -> defaultValue
                }
            }

            override fun getDouble(key: String, defaultValue: Double): Double {
                return when (key) {
                    "liveIntentControlBucketSize" -> liveIntentFeatureConfig?.controlBucketSizePercentage ?: defaultValue
                    "otelLoggingSampleRate" -> Global.shared.smAdYconfig.oTelLoggingSampleRate
                    "selmeMexPairIdControlBucketSizePercent" -> selmeMexFeatureConfig?.pairIdControlBucketSizePercent ?: defaultValue
                    "liveIntentEarlyRefreshRate" -> liveIntentFeatureConfig?.earlyRefreshRate ?: defaultValue
                    "selmeMexRampIdControlBucketSizePercent" -> selmeMexFeatureConfig?.rampIdControlBucketSizePercent ?: defaultValue
                    "connectIdControlBucketSize" -> connectIdFeatureConfig?.connectIdControlBucketSizePercent ?: defaultValue
                    else -> defaultValue
                }
            }

            override fun getLong(key: String, defaultValue: Long): Long {
                return when (key) {
                    "selmeMexEnvelopesUnavailableExpiration" -> selmeMexFeatureConfig?.envelopesUnavailableExpiration ?: defaultValue
                    "selmeMexNoConsentExpiration" -> selmeMexFeatureConfig?.noConsentExpiration ?: defaultValue
                    "selmeMexExpiration" -> selmeMexFeatureConfig?.expiration ?: defaultValue
                    "axidExpiration" -> axidFeatureConfig?.axidCacheExpiration ?: defaultValue
                    else -> defaultValue
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun <T> getObject(key: String, defaultValue: T): T {
                // lists of doubles hold retry backoff times
                if (defaultValue is List<*> && defaultValue.all { it is Double }) {
                    // Since all() is true on an empty list, an empty default passes this Double
                    // check and is answered here, so it returns unchanged unless the key is a
                    // backoff key.
                    return when (key) {
                        "selmeMexRetryBackoff" -> (selmeMexFeatureConfig?.retryBackoffTimes ?: defaultValue) as T
                        "liveIntentRetryBackoff" -> (liveIntentFeatureConfig?.retryBackoffTimes ?: defaultValue) as T
                        "connectIdRetryBackoff" -> (connectIdFeatureConfig?.retryBackoffTimes ?: defaultValue) as T
                        else -> defaultValue
                    }
                }
                // lists of integers hold response codes
                if (defaultValue is List<*> && defaultValue.all { it is Int }) {
                    // Reached only by a non-empty list of Ints, so an Int-list default is required
                    // for the response-code config to be returned.
                    if (key == "selmeMexEnvelopesUnavailableCodes") {
                        return (selmeMexFeatureConfig?.envelopesUnavailableCodes ?: defaultValue) as T
                    }
                }
                return defaultValue
            }

            /**
             * Only the OTel endpoint key is mapped; it comes from the shared SDK config, and every
             * other key returns defaultValue.
             */
            override fun getString(key: String, defaultValue: String): String {
                if (key == "otelLoggingEndpoint") {
                    return Global.shared.smAdYconfig.oTelLoggingEndpoint
                }
                return defaultValue
            }
        }
    }

    /**
     * Ad unit string maps to the instrumentation targeting map built once from
     * AdRequestUtilsInternal values.
     */
    private val adInstrumentationCache: ConcurrentHashMap<String, ConcurrentHashMap<String, Any>> = ConcurrentHashMap()
    /**
     * Builds and caches the map when absent or empty; otherwise reuses it and only backfills the
     * AXID once it becomes available.
     */
    fun getGamAdInstrumentationCustomTargeting(adUnitString: String, mAppContext: Context) : Map<String, Any> {
        if (!adInstrumentationCache.containsKey(adUnitString) || adInstrumentationCache[adUnitString].isNullOrEmpty()) {
            val adInstrumentation = AdInstrumentationForGam.Builder()
                    .setRegion(adRequestUtils.getUserRegion)
                    .setLanguage(adRequestUtils.getUserLanguage)
                    .setBestKnownAge(adRequestUtils.getBestKnowAge)
                    .setBestKnownGender(adRequestUtils.getBestKnownGender)
                    .setDevice(adRequestUtils.getDevice)
                    .setAppSpaceId(adRequestUtils.getAppSpaceId)
                    .setExperimentalBucket(adRequestUtils.getExperimentalBucket?.joinToString(separator = COMMA_DELIMITER))
                    .setAxid(adRequestUtils.getGAMBase32Axid)
                    .setBundleId(adRequestUtils.getBundleId)
                    .setLoggedInState(adRequestUtils.getLoggedInState(mAppContext))
                    .setSite(adRequestUtils.getAppSite)
                    .setAdLocation(adRequestUtils.getAdLocation(adUnitString))
                    .setPpid(adRequestUtils.getGAMPpid)
                    .setCobrand(adRequestUtils.getPartnerCode(mAppContext))
                    .setAppVersion(adRequestUtils.getAppVersion)
                    .setHumanScriptId(adRequestUtils.getHumanScriptId)
                    .build()

            // The pre-fetch map never holds null values (a ConcurrentHashMap rejects them).
            @Suppress("UNCHECKED_CAST")
            adInstrumentationCache[adUnitString] = adInstrumentation.addCustomTargetPreFetch() as ConcurrentHashMap<String, Any>
        }  else {
            // An AXID missing at first build is added on a later call, so a map cached before the
            // AXID arrived still gains it.
            if (adInstrumentationCache[adUnitString]?.containsKey(CustomTargetingKeys.AXID.targetingKey) == false) {
                // While the AXID is still empty, the cached map is returned unchanged and the
                // check repeats on the next call.
                if (TextUtils.isEmpty(adRequestUtils.getGAMBase32Axid)) {
                    return adInstrumentationCache[adUnitString] ?: ConcurrentHashMap()
                }

                adInstrumentationCache[adUnitString]?.put(CustomTargetingKeys.AXID.targetingKey, adRequestUtils.getGAMBase32Axid)
            }
        }

        return adInstrumentationCache[adUnitString] ?: ConcurrentHashMap()
    }

    /**
     * Joins the decimal code of each character, so "ab" gives "97" + "98" = "9798", then keeps at
     * most the first 150 characters.
     */
    @Throws(IOException::class)
    fun generatePPID (axid: String): String {
        // turn string into character array, concatenate the char codes as a string
        val stringArray = axid.toCharArray()
        var ppid = stringArray.joinToString("") { i -> i.code.toString() }
        // The cap counts digits, not input characters, so a code can be cut mid-number at the 150
        // boundary.
        ppid = ppid.substring(0, min(ppid.length, 150)) // cap first 150 chars
        return ppid
    }

    /**
     * Any exception from building the instrumentation map is reported as telemetry instead of
     * thrown, and the page context map is still returned.
     */
    fun getGamAdInstrumentationWithPageContext(adUnitString: String, mAppContext: Context, pageContextCustomsParams: PageContextCustomsParams) : Map<String, Any> {
        val adInstrumentation = adInstrumentationCache[adUnitString]
        if (!adInstrumentationCache.containsKey(adUnitString) || adInstrumentation.isNullOrEmpty()) {
            try {
                // Nothing cached yet, so fetch custom targeting information
                getGamAdInstrumentationCustomTargeting(adUnitString, mAppContext)
            } catch (exception: Exception) {
                Global.shared.analytics.logTelemetryEvent(
                    Analytics.EventNames.GAM_AD_CUSTOM_PARAMETER_ADDED_FAILED,
                    hashMapOf( "message" to exception.message))
            }
        }
        // putAll lets instrumentation values overwrite page context entries with the same key;
        // with no cached map, the page context map is returned as is.
        adInstrumentationCache[adUnitString]?.let { pageContextCustomsParams.getPageContextCustomMap.putAll(it) }
        return pageContextCustomsParams.getPageContextCustomMap
    }

    /** Adds gam kvp as pbPassThroughParams to the ad unit when passthrough is enabled,
     * and sets the global ortb config */
    @Throws(JSONException::class)
    fun prebidSetKvPassThrough(adUnit: BannerAdUnit, customTarget: HashMap<String, ArrayList<String>>) {
        // Starts from the ad unit's existing imp ORTB JSON so passthrough entries are added to it
        // rather than replacing it.
        var jsonObj = JSONObject()
        adUnit.impOrtbConfig?.let {
            jsonObj = JSONObject(it)
        }

        // The imp config is written back only when passthrough is enabled; otherwise the parsed
        // JSON is discarded and the ad unit is untouched.
        if (SMAdManager.getInstance().enablePBPassthrough) {
            Targeting.addPrebidPassThroughKvs(adUnit, customTarget, jsonObj)
            adUnit.impOrtbConfig = jsonObj.toString()
        }

        // this section is to add global ortb2 values to the request of all ad units
        val globalJsonObj = JSONObject()
        // The global ORTB object is built fresh each call from this customTarget alone and then
        // set for all Prebid ad units.
        Targeting.configureOrtbConfig(customTarget, globalJsonObj)
        TargetingParams.setGlobalOrtbConfig(globalJsonObj.toString())
    }

    /**
     * True only when the ad unit config exists and supports the display-card format with the GAM
     * display template.
     */
    fun isBannerSupported(adUnitString: String): Boolean {
        return SMAdManager.getInstance().getAdUnitConfig(adUnitString)?.let {
            it.isSupported(
                    SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                    SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_DISPLAY
            )
        } ?: false
    }

    /**
     * True if any of the six GAM edge-to-edge templates is supported for display cards; a missing
     * config gives false.
     */
    fun isEdgeToEdgeSupported(adUnitString: String): Boolean {
        return SMAdManager.getInstance().getAdUnitConfig(adUnitString)?.let {
            it.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E
            ) || it.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_DEFAULT
            ) || it.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_LIGHTHOUSE
            ) || it.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_SPOTLIGHT
            ) || it.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_HORIZON_MOBILE
            ) || it.isSupported(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_E2E_OVERHANG
            )
        } ?: false
    }

    /**
     * Checks only the large-card format, with no template argument; a missing config gives false.
     */
    fun isNativeSupported(adUnitString: String): Boolean {
        return SMAdManager.getInstance().getAdUnitConfig(adUnitString)?.let {
            it.isSupported(
                    SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD
            )
        } ?: false
    }

    fun prebidInit(context: Context, analytics: Analytics, prebidUtils: PrebidUtils) {
        prebidUtils.initializePrebidSdk(context, analytics)
    }

    /**
     * This method set Axid as Cookie in Prebid Custom Headers.
     */
    fun setPrebidHeader() {
        // Builds the value gam=<a>&dv360=<b>&ydsp=<c>&tbla=<d>; followed by the shared cookie
        // string, which is sent as axids=<value>.
        val axids = StringBuilder()
        axids.append("gam=")
        //fetching the gam axid
        YahooAxidManager.getGamAxid().let {
            // The null branch goes to StringBuilder.append(String?), which writes the text "null"
            // in that slot.
            axids.append(if (it != null && it.isNotEmpty()) it else null)
        }
        axids.append("&")
        axids.append("dv360=")
        YahooAxidManager.getDv360Axid().let {
            axids.append(if (it != null && it.isNotEmpty()) it else null)
        }
        axids.append("&")
        axids.append("ydsp=")
        YahooAxidManager.getYdspAxid().let {
            axids.append(if (it != null && it.isNotEmpty()) it else null)
        }
        axids.append("&")
        axids.append("tbla=")
        YahooAxidManager.getTaboolaAxid().let {
            axids.append(if (it != null && it.isNotEmpty()) it else null)
        }
        axids.append("&")
        // The last character is always the '&' just appended, so it becomes ';' to separate the
        // AXID list from the cookie that follows.
        if (axids[axids.lastIndex] == '&') {
            axids.setCharAt(axids.lastIndex, ';')
        }
        axids.append(MiscUtils.getCookie())
        if (axids.isNotEmpty()) {
            val headerCustomHeader = HashMap<String, String>()
            // The whole built string goes into one Cookie header under the axids name, replacing
            // the header map given to Prebid.
            headerCustomHeader["Cookie"] = "axids=$axids"
            PrebidMobile.setCustomHeaders(headerCustomHeader)
        }
    }

    /**
     * Setting timeout for creative to load
     */
    fun prebidCreativeLoadTimeout(timeout: Int) {
        // Passed straight to Prebid as the creative factory timeout.
        PrebidMobile.setCreativeFactoryTimeout(timeout)
    }

    /**
     * Setting prebid timeout
     */
    fun prebidTimeout(timeout: Int) {
        // Passed straight to Prebid as its timeout in milliseconds.
        PrebidMobile.setTimeoutMillis(timeout)
    }

    /**
     * Only ever turns the flag on; if enableSharedId is false, whatever Prebid already has is left
     * as it is.
     */
    internal fun setSendSharedId() {
        if(SMAdManager.getInstance().enableSharedId) {
            TargetingParams.setSendSharedId(true)
        }
    }

    /**
     * Checks against this class's list, not the SMAdManager size list used by
     * filterPrebidSupportedAdSizes.
     */
    fun isCustomAdSize(size: AdSize): Boolean {
        return customAdSizeList.contains(size)
    }

    /**
     * Keeps only sizes found in SMAdManager's gamCustomSizeList, in input order; an empty input or
     * no matches gives an empty array.
     */
    fun filterPrebidSupportedAdSizes(adSizes: ArrayList<AdSize>): Array<AdSize> {
        var supportedAdSizes = adSizes.filter { SMAdManager.getInstance().gamCustomSizeList.contains(it) }
        return supportedAdSizes.toTypedArray()
    }

    /**
     * Both SDK setups run in coroutines that are not awaited, so this returns before either
     * finishes and the AXID config sync below can run first.
     */
    fun prepareGamInit(context: Context, analytics: Analytics, prebidUtils: PrebidUtils) {
        // Initialize the Google Mobile Ads SDK.
        CoroutineScope(ioDispatcher).launch {
            // The start time is taken inside the coroutine, so response times measure only the
            // initialize call and not the dispatch delay.
            val initStartTime = Global.shared.timeProvider.currentTimeMillis()
            try {
                MobileAds.initialize(context, GAMInitCompleteListener(initStartTime, this@GAMUtils, analytics)) // GAM initialization are called here.
            } catch (e: Exception) {
                // A synchronous throw from initialize is logged as a failed init, with status code
                // "-1 GAM Initialization failed" and the elapsed milliseconds.
                val responseTime = Global.shared.timeProvider.currentTimeMillis() - initStartTime
                analytics.logTelemetryEvent(
                        Analytics.EventNames.GAM_SDK_INIT_STATUS,
                        hashMapOf(
                                "status" to "failed",
                                "statusCode" to "${GAM_FAIL_CODE} $GAM_INIT_MSG failed",
                                "traceMsg" to e.toString(),
                                "responseTime" to responseTime.toString()
                        )
                )
            }
        }

        // Runs on the calling thread right after the GAM launch, without waiting for it.
        updateYamWithSDKConfig()

        // Prebid setup is skipped entirely when Prebid is disabled; otherwise it gets its own
        // coroutine, separate from GAM init.
        if (SMAdManager.getInstance().isPrebidEnabled) {
            CoroutineScope(ioDispatcher).launch { prebidInit(context, analytics, prebidUtils) }
        }
    }

    /**
     * Pushes the app site and the LiveIntent, SelmeMex and ConnectId flags from SMAdManager into
     * the shared AXID proxy.
     */
    fun updateYamWithSDKConfig() {
        Global.shared.axidProxy.updateSdkProviderConfig(
            SMAdManager.getInstance().appSite,
            SMAdManager.getInstance().enableLiveIntent,
            SMAdManager.getInstance().enableSelmeMex,
            SMAdManager.getInstance().enableConnectId
        )
        // Copies the bypass flag into the manager's shared atomic so later AXID work sees the
        // current setting.
        YahooAxidManager.bypassRemoteConfig.set(SMAdManager.getInstance().bypassYamRemoteConfig)
    }

    /**
     * GAM_FAIL_CODE and GAM_INIT_MSG make up the status code text of the failed-init telemetry
     * event.
     */
    companion object {
        const val GAM_INIT_MSG = "GAM Initialization"
        const val GAM_FAIL_CODE = -1
        const val GAM_SUCCESS_CODE = 0
        const val COMMA_DELIMITER = ","
        const val PBS_BUCKET_KEY = "pbs_bucket"

        /**
         * Sends a GAM telemetry event with its parameters; a failure to log is only written to
         * the log.
         */
        @JvmStatic
        fun logGAMTelemetryEvent(event: GAMEvents, params: Map<String, String>?) {
            // The final true argument is passed through to OathAnalytics unchanged along with the
            // event name and params.
            try {
                OathAnalytics.logTelemetryEvent(event.eventName, params, true)
            } catch (e: Exception) {
                Log.e(GAM_INIT_MSG, "Failed to log ${event.eventName}: ${e.message}")
            }
        }
    }

    /** Telemetry events of the GAM edge-to-edge views and the UPS AXID request. */
    enum class GAMEvents(val eventName: String) {
        GAM_E2E_AD_BIND_TIME("gam_e2e_ad_bind_time"),
        GAM_E2E_AD_PAGE_LOAD_TIME("gam_e2e_ad_page_load_time"),
        GAM_E2E_AD_RENDER_TIME("gam_e2e_ad_render_time"),
        GAM_E2E_AD_RESPONSE_TIME("gam_e2e_ad_response_time"),
        GAM_E2E_WEB_PAGE_LOAD_TIME("gam_e2e_web_page_load_time"),
        GAM_UPS_REQUESTED("gam_ups_requested"),
        GAM_UPS_REQUEST_FAILED("gam_ups_request_failed"),
        GAM_UPS_RESPONSE_FAILED("gam_ups_response_failed"),
        GAM_UPS_RESPONSE_FETCHED("gam_ups_response_fetched"),
        GAM_UPS_UNKNOWN_ERROR("gam_ups_unknown_error")
    }
}
