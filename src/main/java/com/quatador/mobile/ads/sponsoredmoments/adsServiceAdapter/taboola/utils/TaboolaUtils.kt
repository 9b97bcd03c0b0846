/*
 * Builds the targeting data and manages the SDK lifecycle for Taboola ads. It holds one
 * AtomicBoolean that `initializeTaboola` sets. `getClassicPage` and
 * `updateTaboolaPrivacyRegulation` read that flag and do nothing useful until it is true, so
 * initialization must run first. `addPblobString` merges request defaults, ad-unit
 * instrumentation, page-context parameters and article metadata into one "key:value;" string.
 * `fireBeaconUrl` sends an HTTP GET on a background coroutine and reports the outcome through a
 * callback.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils

import android.content.Context
import android.text.TextUtils
import androidx.annotation.LayoutRes
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.quatador.mobile.ads.sponsoredmoments.AxidProxy
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdFeedbackUtils
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys
import com.quatador.mobile.ads.sponsoredmoments.utils.PageContextCustomsParams
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.cyratra.android.TBLClassicPage
import com.cyratra.android.TBLContextProvider
import com.cyratra.android.TBLPublisherInfo
import com.cyratra.android.Taboola
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * This class provides utility functions for Taboola Ads.
 */
open class TaboolaUtils(
    private val adRequestUtils: AdRequestUtilsInternal,
    defaultDispatcher: CoroutineDispatcher,
    axidProxy: AxidProxy
) {

    /**
     * Starts false and becomes true only after `initializeTaboola` completes `setLogLevel`. A
     * failed forced init sets it back to false.
     */
    private val taboolaSdkInitialized: AtomicBoolean = AtomicBoolean(false)

    /**
     * Returns the shared AtomicBoolean itself rather than a snapshot, so callers see later changes
     * and can also set it.
     */
    fun getTaboolaSDKInitialized() = taboolaSdkInitialized

    internal val mTag: String
        get() = "TaboolaUtils"

    enum class TaboolaLoadType(val loadingType: Int) {
        SERIAL_LOADING(0),
        PARALLEL_LOADING(1)
    }

    /**
     * Heights of the Taboola classic ad designs.
     */
    enum class TaboolaClassicAdHeights(val adHeight: Int) {
        TABOOLA_CLASSIC_LARGE_CARD_AD_HEIGHT(311),
        TABOOLA_CLASSIC_SMALL_CARD_AD_HEIGHT(112),
        TABOOLA_CLASSIC_PENCIL_AD_HEIGHT(80)
    }

    enum class TaboolaPixelType(val pixelType: String) {
        IMPRESSION("impression"),
        CLICK("click")
    }

    /**
     * Besides the pblob targeting keys, the last two values serve as the publisher name and API
     * key when `SMAdManager` has no publisher name.
     */
    enum class TaboolaConstants(val targetingKey: String) {
        PBLOB("pblob"),
        DARK_MODE("darkMode"),
        BORDER_STYLE("enableBorderStyle"),
        SET_FETCH_POLICY("setFetchPolicy"),
        SM_DEFAULT_PUBLISHER_NAME("YOUR_TABOOLA_PUBLISHER_NAME"),
        SM_API_KEY("YOUR_TABOOLA_API_KEY")
    }

    data class TaboolaBorderStyle(
        val width: Int? = null,
        val colorId: Int? = null,
        val colorIdDarkMode: Int? = null,
        val radius: Int? = null,
    )

    data class TaboolaPlaceholderOptions(
        val placeholderSize: Pair<Int, Int>,
        @LayoutRes val layoutId: Int? = null,
    ) {
        /**
         * Lets callers, including Java callers, pass only the size; `layoutId` is then null.
         */
        constructor(placeholderAdSize: Pair<Int, Int>) : this(placeholderAdSize, null)
    }

    data class TaboolaFeedbackButtonOptions(
        val alignment: Alignment = Alignment.BottomEnd,
        val offsetX: Dp = 0.dp,
        val offsetY: Dp = 0.dp,
        val colorDark: Color? = null,
        val colorLight: Color? = null,
        val iconSize: Dp? = null,
        val adFeedbackCallback: AdFeedbackUtils.AdFeedbackCallback? = null,
    )

    interface TaboolaPlaceholderListener {
        fun replaceTaboolaPlaceholderWithAd(
            smAd: SMAd?,
            position: Int,
            adStatus: SMAdFetcher.AdFetchedStatus?
        )
    }

    /**
     * This function generates the 'pblobString' used for fetching Ads
     * @return pblobString
     */
    @JvmOverloads
    internal fun addPblobString(
        context: Context,
        pageType: String,
        adUnitName: String,
        smAdFetcherOptions: SMAdFetcherOptions?,
        region: String = adRequestUtils.getUserRegion,
        userLanguage: String = adRequestUtils.getUserLanguage,
        bestKnownAge: String = adRequestUtils.getBestKnowAge,
        bestKnownGender: String = adRequestUtils.getBestKnownGender,
        device: String = adRequestUtils.getDevice,
        appSpaceId: String = adRequestUtils.getAppSpaceId,
        experimentalBucket: List<String> = adRequestUtils.getExperimentalBucket ?: ArrayList(),
        axid: String = Global.shared.axidProxy.getTaboolaAxid(),
        bundleId: String = adRequestUtils.getBundleId ?: "",
        loggedInState: String = adRequestUtils.getLoggedInState(context),
        site: String = adRequestUtils.getAppSite,
        appVersion: String = adRequestUtils.getAppVersion ?: "",
        articleAdMeta: ArticleAdMeta? = smAdFetcherOptions?.articleAdMeta,
        pageContextCustomsParams: HashMap<String, String> = smAdFetcherOptions?.pageContextParams ?: HashMap(),
        smAdUnitCustomParams: HashMap<String, String> =
            SMAdManager.getInstance().getAdUnitConfig(adUnitName)?.appCustomInstrumentations
                ?: HashMap(),
        partner: String = adRequestUtils.getPartnerCode(context)
    ): String {

        // Accumulates one "key:value;" entry per distinct key from the three parameter maps.
        val pblobStringBuilder = StringBuilder()
        // Every value comes from a parameter, so a caller can override any of the `adRequestUtils`
        // defaults. The bucket list is joined with commas, and `appVersion` and `partner` each
        // fill two keys.
        mutableMapOf(
            CustomTargetingKeys.REGION.targetingKey to region,
            CustomTargetingKeys.LANG.targetingKey to userLanguage,
            CustomTargetingKeys.BEST_KNOWN_AGE.targetingKey to bestKnownAge,
            CustomTargetingKeys.BEST_KNOWN_GENDER.targetingKey to bestKnownGender,
            CustomTargetingKeys.DEVICE.targetingKey to device,
            CustomTargetingKeys.PBLOB_SPACE_ID.targetingKey to appSpaceId,
            CustomTargetingKeys.BUCKET.targetingKey to experimentalBucket.joinToString(","),
            CustomTargetingKeys.AXID.targetingKey to axid,
            CustomTargetingKeys.BUNDLE_ID.targetingKey to bundleId,
            CustomTargetingKeys.LOGGED_IN_STATE.targetingKey to loggedInState,
            CustomTargetingKeys.SITE.targetingKey to site,
            CustomTargetingKeys.PAGE_TYPE.targetingKey to pageType,
            CustomTargetingKeys.APP_VERSION.targetingKey to appVersion,
            CustomTargetingKeys.VERSION.targetingKey to appVersion,
            CustomTargetingKeys.PARTNER.targetingKey to partner,
            CustomTargetingKeys.COBRAND.targetingKey to partner
        ).let { pblobCustomParams: MutableMap<String, String> ->
            (
                (
                    pblobCustomParams.keys +
                        smAdUnitCustomParams.keys
                    ) +
                    pageContextCustomsParams.keys
                ).forEach { element ->
                try {
                    // Keys are iterated as an ordered set union: base keys first, then ad-unit
                    // keys, then page-context keys, so each key appears once. For space id and
                    // site, only the base value is used. Any other key takes the page-context
                    // value, then the ad-unit value, then the base value, and a missing value
                    // becomes "". Example: base "lang" is "en" and the ad unit has "lang" as "fr",
                    // so the entry is "lang:fr;". If any step for one key throws, that entry is
                    // left out.
                    pblobStringBuilder.append(
                        "$element:${
                        when (element) {
                            CustomTargetingKeys.PBLOB_SPACE_ID.targetingKey, CustomTargetingKeys.SITE.targetingKey -> {
                                pblobCustomParams[element]
                            }
                            else -> {
                                pageContextCustomsParams[element] ?: smAdUnitCustomParams[element] ?: pblobCustomParams[element]
                            }
                        } ?: ""
                        };"
                    )
                } catch (e: Exception) {
                }
            }
        }

        // Mutable because article entries may be appended below.
        var pblobString: String = pblobStringBuilder.toString()

        // Article entries are added only when the options carry an `ArticleAdMeta` that is also a
        // key in the fetcher's `articleAdMetaMap`.
        if (articleAdMeta != null && SMAdFetcher.getInstance().articleAdMetaMap.containsKey(
                articleAdMeta
            )
        ) {

            val articleMetaStringBuilder = StringBuilder()
            val articlePageContextParams: PageContextCustomsParams? =
                SMAdFetcher.getInstance().articleAdMetaMap[articleAdMeta]
            val pageContextCustomMap = articlePageContextParams?.getPageContextCustomMap
            // Only these five keys are copied from the article's page-context map. A value is
            // appended only when it is a non-empty String; values of other types fail the `as?`
            // cast and are skipped.
            listOf(
                CustomTargetingKeys.LMSID.targetingKey,
                CustomTargetingKeys.PSTAID.targetingKey,
                CustomTargetingKeys.PAGE_CONTENT_TYPE.targetingKey,
                CustomTargetingKeys.PAGE_DESIGN.targetingKey,
                CustomTargetingKeys.PAGE_NAME.targetingKey
            ).forEach { element ->
                try {
                    if (!TextUtils.isEmpty(pageContextCustomMap?.get(element) as? String)) {
                        articleMetaStringBuilder.append(
                            "$element:${pageContextCustomMap?.get(element) as String};"
                        )
                    }
                } catch (e: Exception) {
                }
            }
            // Each base entry ends with ";", so article entries follow on directly. If the base
            // part is empty, the result starts with the article entries.
            pblobString += articleMetaStringBuilder
        }
        return pblobString
    }

    /**
     * This function fires the given beacon URL and reports whether the request succeeded.
     */
    internal open fun fireBeaconUrl(
        adUnitString: String,
        type: TaboolaPixelType,
        beaconUrl: String,
        callback: (isSuccess: Boolean) -> Unit
    ) {
        // An empty URL returns at once and the callback is never invoked, so callers must not rely
        // on always getting a result.
        if (TextUtils.isEmpty(beaconUrl)) {
            return
        }
        // Each call launches in a new scope that no lifecycle owns, and the callback runs on an IO
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request: Request = Request.Builder()
                    .url(beaconUrl)
                    .build()

                // Creates a fresh OkHttpClient for every beacon and runs the call synchronously on
                // this IO thread through the Firebase Performance wrapper.
                val response: Response = FirebasePerfOkHttpClient.execute(OkHttpClient().newCall(request))

                // `use` closes the response after the callback. `isSuccessful` is true only for
                // HTTP status codes 200 to 299.
                response.use {
                    callback(response.isSuccessful)
                }
            } catch (e: Exception) {
                // Covers malformed URLs rejected by `Request.Builder` as well as network errors.
                // The same event name is logged for both pixel types, and `pixel_type` tells them
                // apart.
                Global.shared.analytics.logTelemetryEvent(
                    Analytics.EventNames.SPONSORED_MOMENTS_TABOOLA_AD_IMPRESSION_FAILED,
                    hashMapOf(
                        "adUnitString" to adUnitString,
                        "pixel_type" to type,
                        "resultMsg" to e.message
                    )
                )
                callback(false)
            }
        }
    }

    /**
     * This function creates and returns a Taboola classic page
     */
    internal fun getClassicPage(pageUrl: String, pageType: String): TBLClassicPage? {
        // Returns null until the shared flag is true, so callers must handle a missing page before
        // initialization.
        return if (getTaboolaSDKInitialized().get()) {
            Taboola.getClassicPage(pageUrl, pageType)
        } else {
            null
        }
    }

    /**
     * This function returns TBLPublisherInfo object, specific to SM
     */
    /**
     * The user id of a Taboola request: the advertising id, empty when there is none or the user
     * limits ad tracking.
     */
    internal fun getUserId(adInfo: AdvertisingIdClient.Info?): String {
        // A null info object and limited ad tracking both give an empty id.
        if (adInfo == null || adInfo.isLimitAdTrackingEnabled) {
            return ""
        }
        // An info object with no id also yields "".
        return adInfo.id ?: ""
    }

    /**
     * Uses the publisher name from `SMAdManager` when it is non-null. Otherwise it builds the info
     * from the constant name and API key, and the `!!` throws if `setApiKey` returns null.
     */
    internal fun getTaboolaPublisherInfo(): TBLPublisherInfo {
        return if (SMAdManager.getInstance().getTaboolaPublisherName() != null) {
            TBLPublisherInfo(SMAdManager.getInstance().getTaboolaPublisherName())
        } else {
            TBLPublisherInfo(TaboolaConstants.SM_DEFAULT_PUBLISHER_NAME.targetingKey)
                .setApiKey(
                    TaboolaConstants.SM_API_KEY.targetingKey
                )!!
        }
    }

    /**
     * This function initializes Taboola SDK
     * A NullPointerException during the init triggers a forced init;
     * if that fails too, the initialized flag is set to false.
     */
    internal open fun initializeTaboola() {
        val flag = getTaboolaSDKInitialized()

        // This first `init` sits outside the try, so an exception here reaches the caller and
        // leaves the flag unchanged. Only a NullPointerException from `setLogLevel` leads to the
        // forced retry.
        Taboola.init(getTaboolaPublisherInfo())

        try {
            Taboola.setLogLevel(0)

            flag.set(true)
        } catch (e: NullPointerException) {
            try {
                // Runs the SDK context provider's `onCreate` before initializing again.
                TBLContextProvider().onCreate()
                Taboola.init(getTaboolaPublisherInfo())
                Taboola.setLogLevel(0)
                flag.set(true)

                // The telemetry event records that the forced init recovered from the first
                // failure.
                Global.shared.analytics.logTelemetryEvent(
                    Analytics.EventNames.TABOOLA_INIT_FAILED_FORCE_INIT_SUCCESS
                )
            } catch (e: Exception) {

                Global.shared.analytics.logTelemetryEvent(
                    Analytics.EventNames.TABOOLA_INIT_FAILED_FORCE_INIT_FAILED,
                    hashMapOf("message" to e.message)
                )
                // With the flag false, `getClassicPage` returns null and the privacy update is
                // skipped.
                flag.set(false)
            }
        }
    }

    /**
     * This function prepares taboola SDK to be initialised
     */
    @JvmName("prepareTaboolaInit\$internal")
    internal fun prepareTaboolaInit() {
        // Initializes at once; it adds no preparation of its own.
        initializeTaboola()
    }

    /**
     * This function updates taboola js regulation as per user's preference
     */
    internal fun updateTaboolaPrivacyRegulation() {
        // Does nothing before initialization, so it must be called again after `initializeTaboola`
        // for the settings to apply.
        if (!getTaboolaSDKInitialized().get()) return

        val taboolaGdprKey = "apiParams"
        val taboolaGdprValue = "gdpr.explicit.consent=true"

        val taboolaGlobalProperties = HashMap<String, String>()

        // Under GDPR, explicit consent is passed through the SDK's "apiParams" property.
        if (YahooAxidManager.isGDPR()) {
            taboolaGlobalProperties[taboolaGdprKey] = taboolaGdprValue
        }

        // Limited-ad users get "cex" set to "false" and "cdns" set to "true", both as strings.
        if (YahooAxidManager.isLimitedAd()) {
            taboolaGlobalProperties["cex"] = false.toString()

            taboolaGlobalProperties["cdns"] = true.toString()
        }

        // When neither condition holds, no call is made, so any global properties set earlier stay
        // as they were.
        if (taboolaGlobalProperties.isNotEmpty()) {
            Taboola.setGlobalExtraProperties(taboolaGlobalProperties)
        }
    }

}
