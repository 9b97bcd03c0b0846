package com.dratemex.mobile.client.android.videoconfig

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.quatador.mobile.analytics.OathAnalytics
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.data.VideoConfigData
import com.dratemex.mobile.client.android.videoconfig.util.LocaleUtil
import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton
import java.net.HttpCookie
import java.net.URI
import java.util.Locale
import java.util.Properties
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base class for video configuration that targets smartphone-app
 * @param context Android context instance
 * @param env application environment, expects [Environment.DEVELOPMENT] or [Environment.PRODUCTION]
 * @param featureManager configuration params
 */
open class OathVideoConfig(val context: Context, val env: Int, private val featureManager: FeatureManager) {
    @InternalApi
    companion object {
        const val TAG = "OathVideoConfig"
        const val COOKIE_DELIM = ";"
        @VisibleForTesting
        @JvmField
        val DEFAULT_DEV_TYPE = "smartphone-app"
        /**
         * Sentinel passed to the deprecated setAppParameters to switch preroll ads off; it is
         * never stored as yvapAdId.
         */
        const val NO_AD_YVAPID = -456
    }

    /**
     * Stays 0 until a positive value is supplied; zero and negative inputs leave it unchanged.
     */
    var yvapAdId = 0
        private set
    var playerBucket: String? = null

    /**
     * Returns the manufacturer of the product/hardware; e.g. `Samsung`.
     */
    val deviceManufacturer = Build.MANUFACTURER

    /**
     * Returns the device model; e.g. `Galaxy Nexus`.
     */
    val deviceClass = Build.MODEL

    /**
     * Empty until setAppParameters gets a non-empty siteId; null or empty input keeps the current
     * value.
     */
    var site = ""
        private set

    /**
     * static device type. e.g. "handheld", "smartphone-app".
     */
    var devType = DEFAULT_DEV_TYPE
        private set

    private var prerollAdsEnabled = true

    fun shouldFetchPrerollAds(): Boolean = prerollAdsEnabled

    fun shouldFetchPrerollAds(shouldFetchPrerollAds: Boolean) {
        prerollAdsEnabled = shouldFetchPrerollAds
    }

    /**
     * Guards against overlapping provider refreshes; the completion callback clears it. The
     * get-then-set checks are not atomic, so two threads can both start a refresh.
     */
    internal val refreshing: AtomicBoolean = AtomicBoolean(false)

    private val cookieChangeObserver: OathCookieChangeObserver = OathCookieChangeObserver(
            this)
    private val completionCallback: CookieCompletionCallback = CookieCompletionCallback(this)

    /**
     * Region subcode as defined by ISO 3166-1 alpha-2 /ISO 3166-2, e.g. "US"
     */
    open val region: String = LocaleUtil.getRegion(context)

    /**
     * Replaced as a whole by refreshCookieHeader, so readers see one consistent snapshot; empty
     * until the first successful refresh.
     */
    private var videoConfigData = VideoConfigData()

    private val bCookieProvider: BCookieProvider

    init {

        val props = Properties()
        // Built before the provider because getConfiguredDefault reads these options at creation.
        props.put("ConfigOptionTargetingOptOut", false)
        bCookieProvider = BCookieProviderFactory.getConfiguredDefault(context, props)

        // Runs off the constructing thread so provider setup and the first refresh never block the
        // caller.
        val initialCookieRefresher = object : SafeRunnable() {
            override fun safeRun() {
                // Chained callback to invoke when cookies are ready
                bCookieProvider.addCookieChangeObserver(cookieChangeObserver)
                // Skip if a refresh is already in progress
                if (refreshing.get()) {
                    return
                }
                refreshing.set(true)
                bCookieProvider.refresh(completionCallback)
            }
        }
        ThreadPoolExecutorSingleton.getInstance().execute(initialCookieRefresher)
    }

    @VisibleForTesting
    fun getCookieHeader(cookies: List<HttpCookie>): String {
        // Each cookie is written as name=value followed by ";", including the last one. For
        // example a=1 and b=2 give "a=1;b=2;", and an empty list gives "".
        val cookieHeaderBuilder = StringBuilder()
        for (cookie in cookies) {
            cookieHeaderBuilder.append(cookie.name)
            cookieHeaderBuilder.append('=')
            cookieHeaderBuilder.append(cookie.value)
            cookieHeaderBuilder.append(COOKIE_DELIM)
        }
        Log.d(TAG, "CookieHeaders: " + cookies.size + " cookies")
        return cookieHeaderBuilder.toString()
    }

    /**
     * Sets application source parameters.
     *
     * @param siteId application site.
     * @param yvapAdId application YVAPID integer. Valid values >= 1. If yvapAdId is -456,
     * preroll ads will be disabled.
     * @param devType application static dev type.
     */
    @Deprecated("")
    fun setAppParameters(siteId: String?, yvapAdId: Int, devType: String?) {
        setAppParameters(siteId, devType)
        // Values of 0 or below, including -456, leave the current yvapAdId unchanged.
        if (yvapAdId > 0) {
            this.yvapAdId = yvapAdId
        }
        if (yvapAdId == NO_AD_YVAPID) {
            prerollAdsEnabled = false
        }
    }

    /**
     * Sets application source parameters.
     *
     * @param siteId application site.
     * @param devType application static dev type.
     */
    fun setAppParameters(siteId: String?, devType: String?) {
        if (siteId != null && siteId.isNotEmpty()) {
            this.site = siteId
        }
        if (devType != null && devType.isNotEmpty()) {
            this.devType = devType
        }
    }

    /**
     * Return the latest cookie header to be sent to backend.
     *
     * @return cookie header string
     */
    val cookieHeader: String
        get() = videoConfigData.cookieHeader

    /**
     * Locks this instance, the same monitor both callbacks take with synchronized(config), so
     * header rebuilds never interleave.
     */
    @Synchronized
    internal fun refreshCookieHeader(refreshedProvider: BCookieProvider) {
        val cookies = ArrayList<HttpCookie>()
        val cookieData = refreshedProvider.cookieData

        val isOptedOut = cookieData.isOptedOut
        val applicationSpaceId = OathAnalytics.applicationSpaceId()
        val currentDeviceId = videoConfigData.effectiveDeviceId
        // The advertiser id is used only when the current region is US, compared without case;
        // every other region uses the device id.
        val effectiveDeviceId =
                if (Locale.US.country.equals(LocaleUtil.getRegion(context), ignoreCase = true)) {
                    cookieData.advertiserId
                } else {
                    cookieData.deviceId
                }
        val authCookies = ArrayList<HttpCookie>()

        // This is the parsed config's own list, so adding the fallback changes only this freshly
        // parsed copy.
        var domains = cookieDomainFromConfig.domains
        // An empty or unparsable config would otherwise send no cookies at all.
        if (domains.isEmpty()) {
            Log.e(TAG, "This list should not be empty, use examplecorp domain")
            domains.add("http://www.examplecorp.example")
        }

        for (domain in domains) {
            // URI.create throws on a malformed domain, and that aborts the whole refresh; the
            // callers catch and log it.
            authCookies.addAll(cookieData.cookieStore.get(URI.create(domain)))
        }
        cookies.addAll(authCookies)

        val cookieHeaderString = getCookieHeader(cookies)

        videoConfigData = VideoConfigData(
                cookieHeaderString,
                cookies,
                isOptedOut,
                applicationSpaceId,
                effectiveDeviceId
        )
    }

    /**
     * Retrieves space id.
     *
     * @return space id string
     */
    open val applicationSpaceId: String?
        get() = videoConfigData.applicationSpaceId

    /**
     * This method returns the cookie domain it parsed from the feature set
     *
     * @return the parsed cookie domain, or an empty one if missing or invalid
     */
    @VisibleForTesting
    val cookieDomainFromConfig: CookieDomain
        get() {
            // Parsed again on every access, so changes in featureManager show up on the next
            // refresh.
            val gson = Gson()
            return try {
                // Gson returns null for null or empty JSON, so the fallback makes the result never
                // null.
                gson.fromJson<CookieDomain>(featureManager.cookieDomain, CookieDomain::class.java)
                        ?: CookieDomain()
            } catch (ex: Exception) {
                TinyLoggerBase.logE(TAG, "error parsing cookie domain: " + featureManager.cookieDomain, ex)
                CookieDomain()
            }

        }

    fun getDebugInfo(): Map<String, Any> {
        val debugInfo = LinkedHashMap<String, Any>()
        debugInfo["Device"] = Build.MODEL
        debugInfo["AndroidSDK"] = "${Build.VERSION.SDK_INT}(${Build.VERSION.RELEASE})"
        debugInfo["EffectiveDeviceId"] = effectiveDeviceId ?: "null"
        debugInfo["DevType"] = devType
        debugInfo["ApplicationSpaceId"] = applicationSpaceId ?: "null"
        debugInfo["Site"] = site
        debugInfo["Env"] = env
        debugInfo["isProduction"] = isProduction
        debugInfo["Region"] = region
        debugInfo["CookieHeader"] = cookieHeader
        return debugInfo
    }

    /**
     * Retrieves effective device id.
     *
     * @return effective device id string
     */
    open val effectiveDeviceId: String?
        get() {
            // A missing id triggers a background refresh, but this call still returns the current
            // empty value.
            if (TextUtils.isEmpty(videoConfigData.effectiveDeviceId)) {
                if (!refreshing.get()) {
                    refreshing.set(true)
                    bCookieProvider.refresh(completionCallback)
                }
            }
            return videoConfigData.effectiveDeviceId
        }

    /**
     * Returns true if APP_ENV is set to production; false, otherwise.
     */
    val isProduction: Boolean
        get() = this.env == Environment.PRODUCTION

    /**
     * False until the first refresh fills videoConfigData.
     */
    val isAdsOptOut: Boolean
        get() = videoConfigData.isAdsOptOut

}
