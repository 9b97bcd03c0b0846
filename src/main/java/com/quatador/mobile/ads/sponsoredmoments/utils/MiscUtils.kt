/*
 * Helpers for the sponsored-moments ad code. Three of them fetch a cookie header from the cookie
 * provider; the rest launch the in-app web view, check dark mode, validate GAM ad units, parse
 * versions, pick ad sizes and find an Activity. The cookie paths share the cookieHeader field,
 * which CookieCallback writes after a successful refresh and getCookie returns as it stands. The
 * ad unit checks read their config through the SMAdManager singleton.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.ads.AdSize
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.component.SMNativeAdWebView
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.data.bcookieprovider.CookieData

import java.net.URI
import java.util.Properties

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resumeWithException
import kotlin.math.roundToLong

object MiscUtilsKt {

    /**
     * Returns the cached header when it is not blank. Otherwise it requests a refresh with
     * targeting opt-out set to false and returns the field right away, so the result is empty
     * unless the callback has already filled it. Errors are caught here.
     */
    fun getCookie(applicationContext: Context?): String {
        if (cookieHeader.isBlank()) {
            val props = Properties()
            props.put("ConfigOptionTargetingOptOut", false)
            try {
                BCookieProviderFactory.getConfiguredDefault(
                    applicationContext ?: SMAdManager.getInstance().applicationContext,
                    props
                ).refresh(
                    CookieCompletionCallback()
                )
            } catch (e: java.lang.Exception) {
                Log.getStackTraceString(e)
            }
        }
        // A header made only of whitespace comes back as an empty string.
        return cookieHeader.ifBlank {
            ""
        }
    }

    /**
     * Hands the producer scope to CookieFlowCallback, and awaitClose keeps the flow open until
     * that scope is closed or the collector stops. If getting the provider throws, the flow
     * completes without emitting anything.
     */
    fun getCookieFlow(applicationContext: Context?): Flow<String> = callbackFlow {
        val props = Properties()
        props["ConfigOptionTargetingOptOut"] = false
        try {
            BCookieProviderFactory.getConfiguredDefault(
                applicationContext ?: SMAdManager.getInstance().applicationContext,
                props
            ).refresh(CookieFlowCallback(this))
            awaitClose { close() }
        } catch (e: Exception) {
            Log.getStackTraceString(e)
            close()
        }
    }

    /**
     * Suspends until CookieCallback resumes it with the header or a failure. An exception while
     * starting the refresh reaches the caller through the continuation.
     */
    suspend fun getCookiesAsync(applicationContext: Context?): String {
        return suspendCancellableCoroutine { continuation ->
            val props = Properties()
            props.put("ConfigOptionTargetingOptOut", false)
            try {
                BCookieProviderFactory.getConfiguredDefault(
                    applicationContext ?: SMAdManager.getInstance().applicationContext,
                    props
                ).refresh(CookieCallback(continuation))
            } catch (e: Exception) {
                Log.getStackTraceString(e)
                continuation.resumeWithException(e)
            }
        }
    }

    // Joins the unexpired cookies of the store into a Cookie header value
    @JvmStatic
    @JvmName("buildCookieHeader")
    internal fun getCookieHeader(cookieData: CookieData): String {
        val builder = StringBuilder()
        try {
            val cookieStore = cookieData.cookieStore
            if (cookieStore != null) {
                // Only cookies the store holds for this fixed URI are joined. Cookies a=1 and b=2
                // give "a=1;b=2;", with a trailing separator.
                for (cookie in cookieStore.get(URI.create("http://www.portal.example"))) {
                    if (!cookie.hasExpired()) {
                        builder.append(cookie.name)
                        builder.append('=')
                        builder.append(cookie.value)
                        builder.append(';')
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while reading the store returns whatever was appended before it.
            Log.getStackTraceString(e)
        }
        return builder.toString()
    }

    /**
     * Does nothing if either argument is null. A context that is not an Activity has no task of
     * its own, so the new-task flag is needed to start the web view.
     */
    fun launchNativeAdWebView(context: Context?, url: String?) {
        if (context == null || url == null) {
            return
        }
        val intent = Intent(context, SMNativeAdWebView::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /**
     * Turns a zero-based position into one-based text, so position 2 of 5 gives "3 out of 5".
     */
    fun getCarouselAdPositionString(position: Int, totalAssets: Int): String {
        return "${position + 1} out of $totalAssets"
    }

    /**
     * A non-null appInDarkMode in the options wins. Otherwise the AppCompat default night mode
     * decides: follow-system and unspecified check the night bits of the current configuration,
     * yes gives true, and every other mode gives false.
     */
    fun isDarkModeThemeEnabled(context: Context, smAdFetcherOptions: SMAdFetcherOptions? = null): Boolean {
        if (smAdFetcherOptions != null) {
            smAdFetcherOptions.appInDarkMode?.let {
                return it
            }
        }
        return when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED -> {
                (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
            AppCompatDelegate.MODE_NIGHT_YES -> { true }
            else -> { false }
        }
    }

    fun isValidGAMBannerAdUnitConfig(adUnitString: String): Boolean {
        // An unknown ad unit is invalid, and any template other than GAM display is valid.
        val adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(adUnitString) ?: return false
        val template = adUnitConfig.getConfiguredTemplate(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD)
        // A GAM display template needs at least one configured ad size
        return template != SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_DISPLAY || adUnitConfig.gamAdSizeList.isNotEmpty()
    }

    /**
     * Takes the first digit triple of the form x.y.z, so "sdk-10.2.3-beta" gives [10, 2, 3]. A
     * string with no match gives [0, 0, 0].
     */
    fun parseSdkVersion(sdKVersion: String): List<Int> {
        val versionPattern = "\\d+\\.\\d+\\.\\d+".toRegex()
        val matchResult = versionPattern.find(sdKVersion)
        val version = matchResult?.value ?: "0.0.0"
        val versionComponents = version.split(".")
        val versionMajor = versionComponents[0].toInt()
        val versionMinor = versionComponents[1].toInt()
        val versionBuild = versionComponents[2].toInt()

        return listOf(versionMajor, versionMinor, versionBuild)
    }

    /**
     * A null context or a portrait orientation counts as compatible. Otherwise the display card
     * template decides: Taboola classic variants pass, and a GAM display unit passes only if
     * gamUtils finds none of its sizes custom. Any other or missing template, including an unknown
     * ad unit, falls through to the large card check.
     */
    @JvmName("isAdUnitLandscapeCompatible\$internal")
    internal fun isAdUnitLandscapeCompatible(context: Context?, adUnitString: String, gamUtils: GAMUtils): Boolean {
        val adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(adUnitString)

        return context?.let {
            if (it.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                adUnitConfig?.getConfiguredTemplate(SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD)?.let { template ->
                    when (template) {
                        SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC,
                        SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM,
                        SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE -> return true
                        SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_DISPLAY -> {
                            val hasInvalidSize = adUnitConfig.gamAdSizeList.any { pair ->
                                gamUtils.isCustomAdSize(AdSize(pair.first, pair.second))
                            }
                            return !hasInvalidSize
                        }
                        else -> Unit
                    }
                }
                // Without a template rule only the large card condition applies
                return MiscUtils.isLargeCardAdUnit(adUnitString) || !SMAdManager.getInstance().isLargeCardEnabled()
            }
            true
        } ?: true
    }

    /**
     * Scales by 100, rounds to the nearest long and scales back, so 3.14159 becomes 314.159, then
     * 314, then 3.14. Null passes through as null.
     */
    fun roundToTwoDecimalPlaces(value: Double?): Double? {
        return value?.let { (it * 100.0).roundToLong() / 100.0 }
    }

    /**
     * An exception from findViewById becomes a null result instead of reaching the caller.
     */
    fun <T : View> View.findViewByIdWithException(viewId: Int, tag: String? = LOG_TAG): T? {
        return try {
            findViewById<T>(viewId)
        } catch (exception: Exception) {
            context.resources.getResourceEntryName(viewId)
            null
        }
    }

    // Picks the largest AdSize by area; a zero height becomes maxHeight, a height below 3 falls back to 300x250
    fun getMaxAdSize(adSizes: Array<AdSize>?, maxHeight: Int): AdSize {
        var maxAdSize = AdSize(0,0)
        adSizes?.forEach {
            // Because the test is >=, a later size of equal area replaces an earlier one. For
            // 320x50 and 300x250 the result is 300x250, and a null or empty array yields 0 by
            // maxHeight.
            if (it.width * it.height >= maxAdSize.width * maxAdSize.height) {
                maxAdSize = it
            }
        }
        return when {
            (maxAdSize.height == 0) -> { AdSize(maxAdSize.width, maxHeight) }
            (maxAdSize.height < 3) -> { AdSize(300, 250) }
            else -> { maxAdSize }
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity. A context that is
     * neither an Activity nor a wrapper, or null, gives null.
     */
    fun getActivityFromContext(context: Context?): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> getActivityFromContext(context.baseContext)
            null -> null
            else -> null
        }
    }

    /**
     * Header cache shared by the cookie functions. A non-blank value lets getCookie skip the
     * refresh.
     */
    @JvmField
    internal var cookieHeader: String = ""
    /**
     * Default tag for findViewByIdWithException.
     */
    private val LOG_TAG: String? = MiscUtilsKt::class.simpleName
}
