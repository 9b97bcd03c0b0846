/*
 * Builds and sends a Google Ad Manager request for one ad unit, optionally running a Prebid
 * header-bidding auction first, and reports the outcome to listeners, placeholder callbacks and
 * telemetry. loadAd assembles the AdManagerAdRequest from privacy state, the publisher-provided
 * id, custom targeting and keywords, and applies any remote ad unit config. It then takes an
 * AdLoader banner path, a directly created AdManagerAdView path, or a native AdLoader path. When
 * Prebid is active, addPrebidTargeting fills identity targeting and doPrebid fetches demand, and
 * the GAM load starts only from the fetch's completion callback. The listener classes in this
 * package later call doAdLoadedCallback or doAdErrorCallback, which read gamAd, requestStartTime
 * and debugInfo as loadAd left them.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.selmemex.ats.LRAtsMediationAdapter
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceAdapter
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.prebid.PrivacyReg
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.prebid.Targeting
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidUtils
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshInstrumentation
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.fetcher.GAMAdLoadListener
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.Ad
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMDisplayAd
import com.quatador.mobile.ads.sponsoredmoments.ui.AdInstrumentationCallback
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdData
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.ExternalUserId
import org.prebid.mobile.OnCompleteListener
import org.prebid.mobile.Signals
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.addendum.AdViewUtils
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import kotlin.math.ceil

/**
 * Holds one ad unit's configuration and drives its requests; several fields are reassigned during
 * a load and not reset, so values such as adSizeList, prebidTimeout and adUnitId carry over into
 * later loadAd calls on the same instance.
 */
open class GAMAdsLoader(builder: Builder) :
    AdsServiceAdapter {
    /**
     * Internal so the listener classes log telemetry through the same Analytics instance.
     */
    internal val analytics: Analytics = builder.analytics
    private val gamUtils: GAMUtils
    private val prebidUtils: PrebidUtils
    private val context: Context
    /**
     * Mutable and public: loadAd appends the edge-to-edge template sizes to it in place and may
     * replace it with the global custom multi-size refresh list.
     */
    var adSizeList: ArrayList<AdSize>
    private val gamEventListener: AdsServiceAdapter.AdsServiceEventListener
    private val customTargeting: HashMap<String, ArrayList<String>>
    private val extras: Bundle
    internal val adUnitQueueName: String
    internal val adUnitString: String
    /**
     * Starts from the builder value and may be overridden by the remote ad unit config on each
     * loadAd; it feeds both the Prebid tmax and the GAM utils timeout.
     */
    private var prebidTimeout: Int
    private val prebidCreativeLoadTimeout: Int
    private val appKeywords: String
    private val appHashTag: String
    /**
     * Generated once per loader, so every loadAd on the same instance and every telemetry event it
     * logs share this id; it is also set on the Prebid ad unit as the auction id.
     */
    internal val auctionId: String

    private val pageUrl: String
    private val selmeMexIds: SelmeMexData
    private val selmeMexPairIds: SelmeMexData
    private val selmeMexAtsIds: List<String>
    private val connectIdData: ConnectIdData

    /**
     * When set, doAdLoadedCallback reports through this listener and wraps the ad in
     * SMGAMDisplayAd instead of notifying gamEventListener.
     */
    @JvmField
    val gamAdLoadListener: GAMAdLoadListener?
    private val onGAMAdErrorCallback: ((Int, String) -> Unit)?

    internal val adLatencyMetric: AdLatencyMetric?
    private val adRefreshInstrumentation: AdRefreshInstrumentation?
    private var adUnitId: String
    private var prebidAutoRefreshInterval: Int

    /**
     * Assigned in loadAd and replaced in doPrebid for custom multi-size refresh; isPrebidActive
     * reads it without a check, so it must not be called before loadAd has assigned it.
     */
    private lateinit var filteredAdSizeList: Array<AdSize>
    private val bannerEnabled: Boolean
    private val nativeEnabled: Boolean
    private val edgeToEdgeEnabled: Boolean
    /**
     * Remote config can only narrow this flag: once false it stays false for this instance,
     * because loadAd never sets it back to true.
     */
    private var headerBiddingEnabled: Boolean
    private val enableGAMPlaceholderEvent: Boolean
    internal val adLoaderEnabled: Boolean
    private var prebidEnabledRemotely = false
    /**
     * Stays -1 until the GAM load is actually issued; doAdLoadedCallback skips its response-status
     * event while it is -1, and load-time values subtract it from the current clock.
     */
    internal var requestStartTime: Long
    internal var prebidFetchStartTime: Long

    /**
     * The ad handed to listeners: the AdView path sets it inside loadAd before the request
     * completes, while the AdLoader path sets it from the loader lambda or
     * AdLoaderPbFindSizeListener once a view arrives.
     */
    internal var gamAd: GAMAd? = null
    private val placeholderListener: GamAdPlaceholderListener?
    internal val adInstrumentationCallback: AdInstrumentationCallback?

    // Custom Multi-Size flags
    private val customMultiSize: Boolean
    /**
     * Together with customMultiSize and edgeToEdgeEnabled, this switches both the GAM sizes and
     * the Prebid sizes to the global custom multi-size refresh list.
     */
    private val customMultiSizeRefresh: Boolean
    private val enableAdaptiveBanners: Boolean

    // External User Ids
    private val externalUserIds: ArrayList<ExternalUserId>

    /**
     * Cleared at the start of each request, filled by addDebugTargeting and doAdLoadedCallback,
     * and attached to gamAd only when the debug overlay is enabled.
     */
    private val debugInfo = HashMap<String, String>()

    init {
        this.gamUtils = builder.gamUtils
        this.prebidUtils = builder.prebidUtils
        this.context = builder.context
        adUnitString = builder.adUnitString
        bannerEnabled = builder.isBannerEnabled
        nativeEnabled = builder.isNativeEnabled
        edgeToEdgeEnabled = builder.isEdgeToEdgeEnabled
        this.adSizeList = builder.adSizeList
        gamEventListener = builder.gamEventListener
        this.customTargeting = builder.customTargeting
        requestStartTime = -1

        prebidFetchStartTime = -1
        extras = Bundle()
        this.adUnitQueueName = builder.adUnitQueueName

        // pageURL is for contentUrl
        pageUrl = builder.pageUrl

        headerBiddingEnabled = builder.isHeaderBiddingEnabled
        // Initial Prebid config id derived from adUnitString; loadAd recomputes it the same way
        // and lets remote config replace it.
        adUnitId = adUnitString.split(*charArrayOf()).last()
        prebidTimeout = builder.prebidTimeout
        prebidCreativeLoadTimeout = builder.prebidCreativeLoadTimeout
        prebidAutoRefreshInterval = builder.prebidAutoRefreshInterval

        enableGAMPlaceholderEvent = builder.enableGAMAdPlaceholder
        adLoaderEnabled = builder.enableAdLoader

        appKeywords = builder.appKeywords
        appHashTag = builder.appHashTag

        placeholderListener = builder.placeholderCallback
        adInstrumentationCallback = builder.adInstrumentationCallback

        auctionId = UUID.randomUUID().toString()

        this.gamAdLoadListener = builder.gamAdLoadListener
        this.onGAMAdErrorCallback = builder.onGAMAdErrorCallback

        // latency telemetry metrics
        adLatencyMetric = builder.adLatency

        // ad refresh instrumentation
        adRefreshInstrumentation = builder.adRefreshInstrumentation

        // Add Live Ramp IDs
        selmeMexIds = Global.shared.axidProxy.selmeMexIds
        selmeMexPairIds = Global.shared.axidProxy.selmeMexPairIds
        selmeMexAtsIds = Global.shared.axidProxy.selmeMexATSIds
        connectIdData = Global.shared.axidProxy.connectIdData

        externalUserIds = ArrayList()

        // True only when refresh instrumentation exists and reports a custom multi-size request; a
        // null instrumentation counts as false.
        customMultiSize = adRefreshInstrumentation?.isCustomMultiSize == true
        customMultiSizeRefresh = SMAdManager.getInstance().enableCustomMultiSizeRefresh
        enableAdaptiveBanners = builder.enableAdaptiveBanners

        // Runs on the IO dispatcher without being awaited, so a request issued right after
        // construction may go out before the geolocation has been set.
        CoroutineScope(Global.shared.ioDispatcher).launch {
            Targeting.setPrebidUserGeoLocation(context)
        }
    }

    /**
     * Starts a request and returns gamAd as it stands at return time. On the AdView path that is a
     * new wrapper around a view whose load is still in flight. On the AdLoader and native paths
     * the ad arrives later through callbacks, so the return is whatever an earlier load left,
     * possibly null. It returns null at once, after logging request telemetry, when the user is
     * not age compliant or GAM support is disabled.
     */
    @Throws(IOException::class, JSONException::class)
    override fun loadAd(): GAMAd? {
        // gam ads: gathering required prebid info from SDK
        if (edgeToEdgeEnabled) {
            // Appends the template sizes in place before filtering, so the Prebid-supported subset
            // computed next includes them.
            gamUtils.addPreDefinedAdSizeForE2ETemplate(adUnitString, adUnitQueueName, adSizeList)
        }
        // From here on isPrebidActive can be called, since it reads this list.
        filteredAdSizeList = gamUtils.filterPrebidSupportedAdSizes(adSizeList)
        val gamAxid = YahooAxidManager.getGamAxid()
        // Boolean.compareTo(false) yields 1 for true and 0 for false, which is how the flags are
        // encoded for telemetry; for example a present AXID gives 1.
        val isGamAxidAvailable = (gamAxid != null).compareTo(false)
        val doesPrivacyStringExist =
            (Global.shared.privacyHelper.getUSPrivacyString(context) != "").compareTo(false)
        val isGDPRConsentAvailable =
            (Global.shared.privacyHelper.getGDPRConsent(context) != null).compareTo(false)
        val prebidActive =
            if (this::filteredAdSizeList.isInitialized) isPrebidActive().compareTo(false) else 0

        // Logged before the age and GAM-support gate, so a request event is recorded even when no
        // ad call follows.
        analytics.logTelemetryEvent(
            Analytics.EventNames.GAM_AD_CALL_REQUEST,
            hashMapOf(
                "adUnitString" to adUnitString,
                "adSize" to getFilteredAdSizeListString(),
                "ageCompliance" to YahooAxidManager.isAgeCompliant().compareTo(false),
                "isLimited" to YahooAxidManager.isLimitedAd().compareTo(false),
                "isPrebidActive" to prebidActive,
                "isPrebidEnabled" to headerBiddingEnabled.compareTo(false),
                "axidAvailable" to isGamAxidAvailable,
                "liveIntentIdAvailable" to SMAdManager.getInstance().enableLiveIntent.compareTo(false),
                "selmeMexIdAvailable" to SMAdManager.getInstance().enableSelmeMex.compareTo(false),
                "connectIdAvailable" to SMAdManager.getInstance().enableConnectId.compareTo(false),
                "sharedIdAvailable" to SMAdManager.getInstance().enableSharedId.compareTo(false),
                "prebidRemoteConfigEnabled" to prebidEnabledRemotely.compareTo(false),
                "prebidInitialized" to prebidUtils.isPrebidInitialized.get().compareTo(false),
                "usUser" to Global.shared.privacyHelper.getIsUsUser(
                    context
                ),
                "usPrivacy" to doesPrivacyStringExist,
                "nonPersonalizedAd" to Global.shared.privacyHelper.getNonPersonalizedAdSubjectTo(
                    context
                ),
                "gdprApplies" to Global.shared.privacyHelper.getPrivacyConsentRecord(
                    context
                ).isGDPR().compareTo(false),
                "gdprConsent" to isGDPRConsentAvailable,
                "gdprPurposeConsent" to Global.shared.privacyHelper.getGDPRPurposesConsent(
                    context
                ),
                "" to Global.shared.privacyHelper.getGppString(
                    context
                ),
                "" to Global.shared.privacyHelper.getGppSid(context),
                "consentAligned" to Global.shared.privacyHelper.isConsentAligned(
                    context
                ).compareTo(false),
                "trigger" to adRefreshInstrumentation?.trigger?.value,
                "" to adRefreshInstrumentation?.refreshCount,
            )
        )
        if (!YahooAxidManager.isAgeCompliant() || !SMAdManager.getInstance().isGAMSupportEnabled) {
            return null
        }
        // Limited-ad users get 0 stored under this preference; everyone else has it removed, so a
        // value written during an earlier limited session does not linger.
        if (YahooAxidManager.isLimitedAd()) {
            context.getSharedPreferences("gad_has_consent_for_cookies", Context.MODE_PRIVATE).edit()
                .putInt("gad_has_consent_for_cookies", 0).apply()
        } else {
            context.getSharedPreferences("gad_has_consent_for_cookies", Context.MODE_PRIVATE).edit()
                .remove("gad_has_consent_for_cookies").apply()
        }
        // Debug data from the previous request is dropped so the overlay shows only this call's
        // targeting and response.
        debugInfo.clear()
        val builder = AdManagerAdRequest.Builder()
        var ppid = YahooAxidManager.getGamPPID()
        // An empty PPID is treated like a missing one, so setPublisherProvidedId is called only
        // with a non-empty value.
        if (ppid.isNullOrEmpty()) {
            ppid = null
        }
        ppid?.let { builder.setPublisherProvidedId(it) }
        val secureSignal = SMAdManager.getInstance().enableSecureSignals
        // With secure signals on and at least one identity id present, the raw envelope goes into
        // extras, which the request passes to the mediation adapter; extras is a field, so the
        // entry stays there on later calls too.
        if (secureSignal) {
            val selmeMexIds = selmeMexIds
            if (selmeMexIds.ids.isNotEmpty()) {
                extras.putString("_lr_env", selmeMexIds.rawEnvelope)
            }
        }
        // Custom targeting
        for ((key, value) in customTargeting) {
            // Each key carries its full list of values, as built up by the Builder's add and set
            // methods.
            builder.addCustomTargeting(key, value)
        }
        builder.addCustomTargeting("", "${adRefreshInstrumentation?.refreshCount ?: 0}")
        // Setting content url for the page's url
        if (pageUrl.isNotEmpty()) {
            builder.setContentUrl(pageUrl)
        }

        val hashTagParams = customTargeting["hashtag"]?.joinToString(",")
        // Joins the non-empty parts with commas; for example appKeywords "news", an empty
        // appHashTag and hashtag targeting ["a","b"] give the single keyword "news,a,b".
        builder.addKeyword(
            listOf(
                appKeywords,
                appHashTag,
                hashTagParams
            ).filter { !it.isNullOrEmpty() }.joinToString(",")
        )
        val adRequest =
            builder.addNetworkExtrasBundle(LRAtsMediationAdapter::class.java, extras).build()
        val gamRequest = adRequest as AdManagerAdRequest
        // Remote config of the ad unit overrides the prebid settings given by the app
        val remoteAdUnitConfig = SMAdManager.getInstance().remoteAdUnitConfigMap[adUnitString]
        adUnitId = adUnitString.split(*charArrayOf()).last()
        if (remoteAdUnitConfig != null) {
            // A missing enablePrebid counts as false, and Prebid stays on only if both the app and
            // the remote config enable it: app true with remote null gives false. Null timeout,
            // refresh or config id values keep the current ones.
            prebidEnabledRemotely = remoteAdUnitConfig.enablePrebid ?: false
            headerBiddingEnabled = if (headerBiddingEnabled) {
                remoteAdUnitConfig.enablePrebid ?: false
            } else {
                false
            }
            prebidTimeout = remoteAdUnitConfig.requestTimeout ?: prebidTimeout
            prebidAutoRefreshInterval =
                remoteAdUnitConfig.autoRefreshTime ?: prebidAutoRefreshInterval
            adUnitId = remoteAdUnitConfig.configId ?: adUnitId
        }
        // Banner and edge-to-edge share one path that uses either an AdLoader or a directly built
        // view; native is used only when neither is enabled.
        if (bannerEnabled || edgeToEdgeEnabled) {
            if (adLoaderEnabled) {
                // With an empty size list the AdLoader path issues no request and fires no
                // callback.
                if (adSizeList.isNotEmpty()) {
                    // Replaces the field itself, so the switched list stays in place for later
                    // loadAd calls on this instance.
                    if (customMultiSizeRefresh && customMultiSize && edgeToEdgeEnabled) {
                        // filtering with gam-prebid supported sizes only
                        adSizeList =
                            SMAdManager.getInstance().gamPrebidSupportedCustomMultiSizeRefreshList
                    }
                    val loaderBuilder = AdLoader.Builder(context, adUnitString)
                    // The AdLoader calls this with the delivered view. With Prebid active it first
                    // resolves the creative size through AdLoaderPbFindSizeListener, which stores
                    // gamAd and completes; otherwise the lambda stores gamAd and completes
                    // directly.
                    var loader: (AdManagerAdView) -> Unit = { adView ->
                        if (isPrebidActive()) {
                            AdViewUtils.findPrebidCreativeSize(adView, AdLoaderPbFindSizeListener(adView, this))
                        } else {
                            gamAd = GAMAd(adView)
                            doAdLoadedCallback()
                        }
                    }
                    // using adaptive banner size if available for adLoader
                    val adaptiveBannerAdSizes = getAdaptiveBannerAdSizesOrNull()
                    // When enabled, adaptive sizes take the place of the configured list.
                    if (adaptiveBannerAdSizes != null) {
                        loaderBuilder.forAdManagerAdView(
                            loader,
                            *adaptiveBannerAdSizes
                        )
                    } else {
                        loaderBuilder.forAdManagerAdView(
                            loader,
                            *adSizeList.toTypedArray()
                        )
                    }
                    // The listener gets no view, so its onAdLoaded stops early and completion
                    // comes from the loader lambda; it still handles failures, clicks and
                    // impressions.
                    loaderBuilder.withAdListener(GamBannerAdListener(null, this))
                    val adLoader = loaderBuilder.build()
                    // With Prebid, targeting is added first and the GAM load starts only inside
                    // doPrebid's completion callback, so requestStartTime excludes the auction and
                    // the request carries the bid keys.
                    if (isPrebidActive()) {
                        addPrebidTargeting(gamRequest)
                        doPrebid(gamRequest) {
                            requestStartTime = Global.shared.timeProvider.currentTimeMillis()
                            addDebugTargeting(gamRequest)
                            adLoaderLoadAd(adUnitString, adLoader, gamRequest, loader)
                        }
                    } else {
                        requestStartTime = Global.shared.timeProvider.currentTimeMillis()
                        addDebugTargeting(gamRequest)
                        adLoader.loadAd(gamRequest)
                    }
                }
            } else {
                var adView: AdManagerAdView? = null
                val sizes = adSizeList
                // With no sizes adView stays null, and the elvis at the end of this branch reports
                // GAM_CONFIG_ERROR instead of loading.
                if (sizes.isNotEmpty()) {
                    adView = AdManagerAdView(context)
                    adView.let {
                        it.setAdUnitId(adUnitString)
                        if (customMultiSizeRefresh && customMultiSize && edgeToEdgeEnabled) {
                            // filtering with gam-prebid supported sizes only
                            adSizeList =
                                SMAdManager.getInstance().gamPrebidSupportedCustomMultiSizeRefreshList
                        }
                        // Setting gam AdSize list to adView
                        val adaptiveBannerAdSizes = getAdaptiveBannerAdSizesOrNull()
                        if (adaptiveBannerAdSizes != null) {
                            it.setAdSizes(*adaptiveBannerAdSizes)
                        } else {
                            it.setAdSizes(*adSizeList.toTypedArray())
                        }
                        // Passing the view lets the listener run the Prebid creative-size lookup
                        // on it once it has loaded.
                        it.adListener = GamBannerAdListener(it, this)
                        // Check if Prebid is configured.
                        if (isPrebidActive()) {
                            addPrebidTargeting(gamRequest)
                            doPrebid(gamRequest) {
                                requestStartTime = Global.shared.timeProvider.currentTimeMillis()
                                addDebugTargeting(gamRequest)
                                adViewLoadAd(it, gamRequest)
                            }
                        } else {
                            requestStartTime = Global.shared.timeProvider.currentTimeMillis()
                            addDebugTargeting(gamRequest)
                            adViewLoadAd(it, gamRequest)
                        }
                    }
                }
                // Store the ad reference for adapter to be used later
                adView?.let {
                    // Stored before the load finishes so loadAd can return it; the auction id is
                    // attached only when Prebid ran for this request.
                    this.gamAd = GAMAd(it)
                    if (isPrebidActive()) {
                        gamAd?.auctionId = this@GAMAdsLoader.auctionId
                    }
                    // With placeholders enabled the listener gets onAdLoaded right away, before
                    // the ad has loaded. With adaptive banners, maxHeight is the tallest
                    // configured height, e.g. 250 for sizes 320x50 and 300x250.
                    if (enableGAMPlaceholderEvent) {
                        if (enableAdaptiveBanners) {
                            gamAd?.maxHeight = this@GAMAdsLoader.adSizeList.maxOf { it.height }
                        }
                        // used for Placeholder feature
                        gamEventListener.onAdLoaded(gamAd as Ad)
                    }
                } ?: doAdErrorCallback(
                    GAMAdsServiceError.GAMErrorType.GAM_CONFIG_ERROR,
                    "GAM config error"
                )
            }
        } else if (nativeEnabled) {
            // The native path runs no Prebid and keeps no native ad object; NativeAdLoaderListener
            // reports the outcome.
            val adLoaderBuilder = AdLoader.Builder(context, adUnitString)
            adLoaderBuilder.forNativeAd { }
            val adLoader = adLoaderBuilder.withAdListener(NativeAdLoaderListener(this)).build()
            adLoader.loadAd(gamRequest)
        }

        return gamAd
    }

    /**
     * Copies the request's custom targeting as strings for the debug overlay; values that are not
     * strings are skipped because Bundle.getString returns null for them. It runs just before each
     * GAM load, so Prebid keys written by fetchDemand are included.
     */
    internal fun addDebugTargeting(request: AdManagerAdRequest) {
        if (SMAdManager.getInstance().enableDebugInfoOverlay) {
            val customTargeting = request.customTargeting
            val customTargetingMap = HashMap<String, String>()
            for (key in customTargeting.keySet()) {
                val keyString = customTargeting.getString(key)
                if (keyString != null) {
                    customTargetingMap[key] = keyString
                }
            }
            debugInfo["placement"] = adUnitString
            debugInfo["custom_targeting"] = customTargetingMap.toString()
        }
    }

    /**
     * Open hook through which the AdLoader request is sent, so a subclass can replace the network
     * call.
     */
    internal open fun adLoaderLoadAd(
        adUnitString: String,
        adLoader: AdLoader,
        gamRequest: AdManagerAdRequest,
        loader: (AdManagerAdView) -> Unit
    ) {
        adLoader.loadAd(gamRequest)
    }

    /**
     * Open hook for the AdManagerAdView request, replaceable in the same way.
     */
    internal open fun adViewLoadAd(
        adView: AdManagerAdView,
        gamRequest: AdManagerAdRequest
    ) {
        adView.loadAd(gamRequest)
    }

    /**
     * Runs in the Prebid completion listener after fetchDemand has written hb_size. For particular
     * hb_size values it adds hb_responsive, and in dark mode also hb_prefers_color_scheme "dark";
     * any other value leaves the targeting untouched.
     */
    internal fun addCustomNativeAdKV(gamRequest: AdManagerAdRequest) {
        gamRequest.customTargeting.apply {
            when (this.getString("hb_size")) {
                "" -> {
                    this.putString("hb_responsive", "1")
                }

                "" -> {
                    this.putString(
                        "hb_responsive",
                        "1"
                    )
                    // signal used to determine if app is in light or dark mode
                    if (MiscUtilsKt.isDarkModeThemeEnabled(this@GAMAdsLoader.context)) {
                        this.putString("hb_prefers_color_scheme", "dark")
                    }
                }
            }
        }
    }


    /**
     * Returns the filtered sizes as strings for telemetry, or an empty list before loadAd has set
     * them; the list is sorted as strings so identical size sets log identically regardless of
     * their order.
     */
    internal fun getFilteredAdSizeListString(): ArrayList<String> {
        val filteredAdSize = arrayListOf<String>()
        if (this::filteredAdSizeList.isInitialized) {
            filteredAdSizeList.forEach { size ->
                filteredAdSize.add(size.width.toString() + "" + size.height)
            }
        }
        filteredAdSize.sort()
        return filteredAdSize
    }

    /**
     * Prebid runs only when some size is Prebid-supported, header bidding survived the remote
     * config, and the Prebid SDK reports itself initialized; the listener classes also call this,
     * after loadAd.
     */
    internal fun isPrebidActive(): Boolean {
        return filteredAdSizeList.isNotEmpty() && headerBiddingEnabled && prebidUtils.isPrebidInitialized.get()
    }

    // Asks the placeholder listener to remove its placeholder view; logs when no listener is set
    private fun notifyPlaceholder(
        status: GamAdStatus,
        from: String,
        size: String?
    ) {
        if (placeholderListener != null) {
            placeholderListener.removePlaceholderView(status, size)
            return
        }
        // The caller's name leads the logged message, e.g. "doAdErrorCallback: Placeholder
        // callback is empty".
        val msg = from + ": Placeholder callback is empty"

        analytics.logTelemetryEvent(
            Analytics.EventNames.GAM_PLACEHOLDER_EVENT,
            hashMapOf("adUnitString" to adUnitString, "resultMsg" to msg)
        )
    }


    /**
     * Reports a failure either to the placeholder listener or to gamEventListener, never both, and
     * then to both error callbacks when they are set. errorType must be a GAMErrorType because its
     * ordinal is passed on, and any other type fails the cast.
     */
    override fun doAdErrorCallback(errorType: AdsServiceAdapter.AdsServiceErrorType, message: String) {
        val isPlaceholderEnabled = enableGAMPlaceholderEvent
        if (isPlaceholderEnabled) {
            notifyPlaceholder(GamAdStatus.FAILED, "doAdErrorCallback", null)
        } else {
            gamEventListener.onAdError(errorType, message)
        }

        gamAdLoadListener?.onGAMAdError((errorType as GAMAdsServiceError.GAMErrorType).ordinal, message)
        onGAMAdErrorCallback?.invoke((errorType as GAMAdsServiceError.GAMErrorType).ordinal, message)

        // If the failure comes before any request was issued, requestStartTime is still -1, so
        // this value is the current clock plus one.
        val adLoadTimeMillis = Global.shared.timeProvider.currentTimeMillis() - requestStartTime

        analytics.logTelemetryEvent(
            Analytics.EventNames.GAM_AD_LOAD_EVENT,
            hashMapOf(
                "status" to "failed",
                "statusCode" to "$errorType Ad failed to load, $message",
                "adUnitString" to adUnitString,
                "responseTime" to adLoadTimeMillis,
                "adSize" to getFilteredAdSizeListString(),
                "isPlaceholderEnabled" to isPlaceholderEnabled.compareTo(false),
            )
        )
    }

    /**
     * Finishes a successful load: it records the size string on gamAd, attaches debug info,
     * rescales listed sizes to the screen, dispatches to one listener and logs telemetry.
     */
    override fun doAdLoadedCallback() {
        val gamAdView = gamAd?.gamAdView
        val gamAdSize =
            gamAdView?.adSize.toString().split("_").first()
        gamAd?.returnedAdSize = gamAdSize
        if (SMAdManager.getInstance().enableDebugInfoOverlay) {
            gamAd?.apply {
                gamAdView?.let {
                    this@GAMAdsLoader.debugInfo["ad_response"] = arrayListOf("${it.responseInfo}").toString()
                }
            }
            gamAd?.debugInfo = debugInfo
        }
        // Only sizes listed in adSizeScaleByRatio are resized to span the screen.
        val scaledAdSize = adSizeScaleByRatio[gamAdSize]
        if (scaledAdSize != null && gamAdView != null) {
            try {
                // ad height follows the screen width, or the screen height in landscape
                val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
                val width = displayMetrics.widthPixels
                val height = displayMetrics.heightPixels
                val landscapeView = width > height
                val deviceWidth = width / displayMetrics.density
                // Height is fixed at 88 for that one ratio; otherwise it is the ratio times the
                // width in dp, or times the height in dp in landscape. For example, ratio 0.5625
                // in portrait with 1080 pixels at density 3.0 gives width 360 and height 202.5, so
                // the view gets AdSize(360, 203).
                val adHeight = if (scaledAdSize == 0.23036649214659685) {
                    88.0
                } else {
                    if (landscapeView)
                        scaledAdSize * (height / displayMetrics.density)
                    else
                        scaledAdSize * deviceWidth
                }
                gamAdView.setAdSizes(AdSize(ceil(deviceWidth).toInt(), ceil(adHeight).toInt()))
            } catch (e: Exception) {
                e.message
            }
        }

        val isPlaceholderEnabled = enableGAMPlaceholderEvent
        val localGAMAdLoadListener = gamAdLoadListener
        // With a gamAdLoadListener the ad is wrapped with its latency metric, delivered, logged as
        // a success and stamped ad_ready; a placeholder then gets SUCCESS with the ad's size.
        if (localGAMAdLoadListener != null) {
            gamAd?.let {
                val smGamDisplayAd = SMGAMDisplayAd(adUnitString, it)
                adLatencyMetric?.let {
                    smGamDisplayAd.adLatencyMetric = it
                }
                localGAMAdLoadListener.onGAMAdLoaded(smGamDisplayAd)
                val adLoadTimeMillis = Global.shared.timeProvider.currentTimeMillis() - requestStartTime
                analytics.logTelemetryEvent(
                    Analytics.EventNames.GAM_AD_LOAD_EVENT,
                    hashMapOf(
                        "status" to "success",
                        "statusCode" to "0 gamAdLoadListener: Ad load success",
                        "adUnitString" to adUnitString,
                        "adSize" to getFilteredAdSizeListString(),
                        "responseTime" to adLoadTimeMillis,
                        "isPlaceholderEnabled" to isPlaceholderEnabled,
                    )
                )
                this.adLatencyMetric?.ad_ready = Global.shared.timeProvider.currentTimeMillis()
                if (isPlaceholderEnabled) {
                    notifyPlaceholder(GamAdStatus.SUCCESS, "doAdLoadedCallback", smGamDisplayAd.getAdSize())
                }
            } ?: let {
                // A null gamAd is reported as GAM_OTHER_ERROR through the listener and telemetry,
                // and a placeholder gets FAILED.
                localGAMAdLoadListener.onGAMAdError(
                    GAMAdsServiceError.GAMErrorType.GAM_OTHER_ERROR.ordinal,
                    "doAdLoadedCallback: GAM Ad is null"
                )

                val adLoadTimeMillis = Global.shared.timeProvider.currentTimeMillis() - requestStartTime
                analytics.logTelemetryEvent(
                    Analytics.EventNames.GAM_AD_LOAD_EVENT,
                    hashMapOf(
                        "status" to "failed",
                        "statusCode" to "${GAMAdsServiceError.GAMErrorType.GAM_OTHER_ERROR.ordinal} doAdLoadedCallback: GAM Ad is null",
                        "adUnitString" to adUnitString,
                        "responseTime" to adLoadTimeMillis,
                        "adSize" to getFilteredAdSizeListString(),
                        "isPlaceholderEnabled" to isPlaceholderEnabled,
                    )
                )
                if (isPlaceholderEnabled) {
                    notifyPlaceholder(GamAdStatus.FAILED, "doAdLoadedCallback", null)
                }
            }
        } else {
            // Without that listener a placeholder receives SUCCESS, and otherwise gamEventListener
            // gets the ad; gamAd must be set here because the cast fails on null.
            if (isPlaceholderEnabled) {
                notifyPlaceholder(GamAdStatus.SUCCESS, "doAdLoadedCallback", null)
            } else {
                gamEventListener.onAdLoaded(gamAd as Ad) // broadcast loaded gamAd
            }
        }

        // Response status is logged only once a request has actually been issued.
        if (requestStartTime != -1L) {
            val adLoadTimeMillis = Global.shared.timeProvider.currentTimeMillis() - requestStartTime
            analytics.logTelemetryEvent(
                Analytics.EventNames.GAM_AD_CALL_RESPONSE_STATUS, hashMapOf(
                    "responseTime" to adLoadTimeMillis.toString(),
                    "adUnitString" to adUnitString,
                    "adSize" to getFilteredAdSizeListString()
                )
            )
        }
    }

    /**
     * Runs a Prebid auction for the filtered sizes and calls callback when it completes;
     * filteredAdSizeList must be non-empty, since its first entry builds the ad unit.
     */
    @Throws(JSONException::class)
    internal fun doPrebid(
        gamRequest: AdManagerAdRequest,
        callback: () -> Unit
    ) {
        // reset filteredAdSizeList for custom multiSizeRefresh to pass
        if (customMultiSizeRefresh && customMultiSize && edgeToEdgeEnabled) {
            // filtering adSize only for prebid supported
            filteredAdSizeList =
                SMAdManager.getInstance().gamPrebidSupportedCustomMultiSizeRefreshList.toTypedArray()
        }
        // The first size is the primary banner size and the rest are added as additional sizes;
        // for [300x250, 320x50] the unit is 300x250 with 320x50 added.
        val adUnit = BannerAdUnit(adUnitId, filteredAdSizeList[0].width, filteredAdSizeList[0].height)
        // A zero or negative interval leaves Prebid auto refresh unset, and the builder default is
        // 0.
        if (prebidAutoRefreshInterval > 0) {
            adUnit.setAutoRefreshInterval(prebidAutoRefreshInterval)
        }

        Targeting.setAuctionId(adUnit, auctionId)
        Targeting.setTmax(adUnit, prebidTimeout)
        // Consent state is read from the context at each auction.
        Targeting.setPrivacyConsents(PrivacyReg(context))

        // Custom targeting is passed through to Prebid as well as to GAM.
        gamUtils.prebidSetKvPassThrough(adUnit, customTargeting)

        // other supported sizes
        for (i in 1 until filteredAdSizeList.size) {
            adUnit.addAdditionalSize(filteredAdSizeList[i].width, filteredAdSizeList[i].height)
        }
        // Lines required for enabling Omid
        val bannerParameters = BannerParameters()
        val apis: MutableList<Signals.Api> = ArrayList()
        apis.add(Signals.Api.MRAID_3)
        apis.add(Signals.Api.OMID_1)
        bannerParameters.api = apis
        adUnit.bannerParameters = bannerParameters
        // Marks the fetch start; the telemetry below shares the auction id and sizes with the
        // later winner and failure events.
        prebidFetchStartTime = Global.shared.timeProvider.currentTimeMillis()
        analytics.logTelemetryEvent(
            Analytics.EventNames.PREBID_FETCH_DEMAND,
            hashMapOf(
                "adUnitString" to adUnitString,
                "auctionId" to auctionId,
                "adSize" to getFilteredAdSizeListString()
            )
        )
        // On completion, native key-values are added and then callback runs, which stamps
        // requestStartTime and issues the GAM load.
        this.prebidFetchDemand(adUnit, gamRequest, OnCompleteListener {
            addCustomNativeAdKV(gamRequest)
            callback()
        })
        // Stamped right after the fetch is issued, not from its completion listener.
        this.adLatencyMetric?.ad_prebid_fetch = Global.shared.timeProvider.currentTimeMillis()
    }

    /**
     * Pushes timeouts and identity data into Prebid's global settings and writes identity bucket
     * keys into the request's custom targeting, for doPrebid's auction to use.
     */
    internal fun addPrebidTargeting(gamRequest: AdManagerAdRequest) {
        val prebidTimeout = prebidTimeout
        gamUtils.prebidTimeout(prebidTimeout)
        gamUtils.prebidCreativeLoadTimeout(prebidCreativeLoadTimeout)
        gamUtils.setPrebidHeader()
        gamUtils.setSendSharedId()

        // Ids are appended to the loader's own list, which is not cleared here, so each call adds
        // its ids to those of earlier calls.
        val externalUserIds = externalUserIds
        val liveIntentData = Global.shared.axidProxy.liveIntentData
        if (liveIntentData != null) {
            val liveIntentIds = liveIntentData.ids
            if (liveIntentIds != null) {
                // An id that fails to convert is skipped without stopping the rest.
                liveIntentIds.forEach { id ->
                    try {
                        val uniqueId: ExternalUserId.UniqueId =
                            ExternalUserId.UniqueId(id.id, id.atype)
                        val userId = ExternalUserId(id.source, arrayListOf(uniqueId))
                        externalUserIds.add(userId)
                    } catch (e: Exception) {
                    }
                }
                gamRequest.customTargeting.putString("", liveIntentData.bucketName)
            }
        }

        selmeMexIds.ids.forEach { id ->
            try {
                val uniqueId: ExternalUserId.UniqueId =
                    ExternalUserId.UniqueId(id.id, id.aType ?: 3)
                val userId = ExternalUserId(id.source, arrayListOf(uniqueId))
                externalUserIds.add(userId)
            } catch (e: Exception) {
            }
        }
        gamRequest.customTargeting.putString("", selmeMexIds.bucketName)

        selmeMexPairIds.ids.forEach { id ->
            try {
                val uniqueId: ExternalUserId.UniqueId =
                    ExternalUserId.UniqueId(id.id, id.aType ?: 3)
                val userId = ExternalUserId(id.source, arrayListOf(uniqueId))
                externalUserIds.add(userId)
            } catch (e: Exception) {
            }
        }
        // The pair bucket key is written even when there are no pair ids.
        gamRequest.customTargeting.putString("hb_app_pairId", selmeMexPairIds.bucketName)

        if (selmeMexAtsIds.isNotEmpty()) {
            // ATS ids are sent as one comma-joined value, e.g. ["x","y"] gives "x,y", and the key
            // is omitted when there are none.
            val atsString = selmeMexAtsIds.joinToString(",")
            gamRequest.customTargeting.putString("atsd", atsString)
        }

        // Check connectId exist
        connectIdData.id?.let { id ->
            try {
                // ConnectId adds an id only when one is present, while its bucket key below is
                // always written.
                val uniqueId: ExternalUserId.UniqueId = ExternalUserId.UniqueId(id.id, id.aType)
                val userId = ExternalUserId(id.source, arrayListOf(uniqueId))
                externalUserIds.add(userId)
            } catch (e: Exception) {
            }
        }
        gamRequest.customTargeting.putString("hb_app_connectId", connectIdData.bucketName)

        // Adding shared_id bucket to request
        var sharedidbucketsize: String = ""
        // Shared-id bucketing: with sending already off the value is empty. Otherwise, a random
        // draw below the configured bucket size turns sending off in Prebid's global settings and
        // tags the request "off"; for example, a bucket size of 0.1 tags about one such request in
        // ten.
        if (!TargetingParams.getSendSharedId()) {
            sharedidbucketsize = ""
        } else {
            if (kotlin.random.Random.nextDouble() < SMAdManager.getInstance().getSharedIdBucketSize()) {
                TargetingParams.setSendSharedId(false)
                sharedidbucketsize = "off"
            } else {
                sharedidbucketsize = if (TargetingParams.getSharedId() == null) "" else ""
            }
        }
        gamRequest.customTargeting.putString("hb_app_sharedid", sharedidbucketsize)

        // Replaces Prebid's global external user ids with the collected list.
        TargetingParams.setExternalUserIds(externalUserIds)
    }


    /**
     * Returns adaptive sizes only when both the builder flag and the remote config enable them,
     * and otherwise null so the configured list is used. If any configured size is custom, the
     * result is the current-orientation inline adaptive size followed by those custom sizes;
     * otherwise it is one inline adaptive size capped at the tallest configured height. adSizeList
     * must be non-empty, because maxOf throws on an empty list.
     */
    fun getAdaptiveBannerAdSizesOrNull(): Array<AdSize>? {
        return if (enableAdaptiveBanners && Global.shared.smAdYconfig.adaptiveBannerEnabled) {
            val displayMetrics = Resources.getSystem().displayMetrics
            // Width in dp is truncated, e.g. 1080 pixels at density 2.75 gives 392.
            val screenWidthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            val maxHeight = adSizeList.maxOf { it.height }
            val customAdSizes = adSizeList.filter { gamUtils.isCustomAdSize(it) }
            if (customAdSizes.isNotEmpty()) {
                val adSizes = arrayListOf<AdSize>()
                adSizes.add(
                    AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                        context,
                        screenWidthDp
                    )
                )
                adSizes.addAll(customAdSizes)
                adSizes.toTypedArray()
            } else {
                arrayOf(AdSize.getInlineAdaptiveBannerAdSize(screenWidthDp, maxHeight))
            }
        } else {
            null
        }
    }

    /**
     * Open hook for the Prebid fetch, so a subclass can replace it.
     */
    internal open fun prebidFetchDemand(
        adUnit: BannerAdUnit,
        request: AdManagerAdRequest,
        onCompleteListener: OnCompleteListener
    ) {
        adUnit.fetchDemand(request, onCompleteListener)
    }

    /**
     * Collects configuration for one ad unit; the loader's init reads its fields directly, and
     * build delegates construction to the global factory.
     */
    class Builder(val analytics: Analytics, val gamUtils: GAMUtils, val prebidUtils: PrebidUtils) :
        AdsServiceAdapter.AdsServiceLoaderBuilder {

        var adLatency: AdLatencyMetric? = null
            private set

        var isBannerEnabled: Boolean = false
            private set
        var isNativeEnabled: Boolean = false
            private set
        var isEdgeToEdgeEnabled: Boolean = false
            private set

        var adUnitString: String = ""
            private set

        var adUnitQueueName: String = ""
            private set

        val adSizeList = ArrayList<AdSize>()

        lateinit var context: Context
            private set

        var isHeaderBiddingEnabled: Boolean = false
            private set

        /**
         * Default Prebid timeout, replaceable by the app or by remote config in loadAd.
         */
        var prebidTimeout: Int = 2000

        /**
         * A value of 0 means doPrebid sets no auto refresh interval.
         */
        var prebidAutoRefreshInterval: Int = 0

        /**
         * Fixed, since there is no setter.
         */
        val prebidCreativeLoadTimeout: Int = 7000

        /**
         * Defaults to a listener that ignores every event.
         */
        var gamEventListener: AdsServiceAdapter.AdsServiceEventListener = GAMAdsEventListener()
            private set

        // GAM custom targeting keyVals provided by Site/App
        val customTargeting = HashMap<String, ArrayList<String>>()

        var humanScriptUrl: String = ""
            private set

        var pageUrl: String = ""
            private set

        var enableGAMAdPlaceholder: Boolean = false
            private set

        var enablePBDDirectLogging: Boolean = true

        var enableAdLoader: Boolean = false

        /**
         * Optional additional app keywords
         */
        var appKeywords: String = ""

        /**
         * Optional additional app hashtag
         */
        var appHashTag: String = ""
            private set

        var placeholderCallback: GamAdPlaceholderListener? = null

        var adInstrumentationCallback: AdInstrumentationCallback? = null
            private set

        var gamAdLoadListener: GAMAdLoadListener? = null
            private set

        var adRefreshInstrumentation: AdRefreshInstrumentation? = null

        var onGAMAdErrorCallback: ((Int, String) -> Unit)? = null

        var enableAdaptiveBanners: Boolean = false

        /**
         * Appends to the key's list, creating it on first use; add("k","a") then add("k","b")
         * gives ["a","b"].
         */
        fun addCustomTargeting(key: String, value: String) {
            if (this.customTargeting[key] == null) {
                this.customTargeting[key] = ArrayList()
            }
            this.customTargeting[key]?.add(value)
        }

        fun addCustomTargeting(key: String, values: ArrayList<String>) {
            if (this.customTargeting[key] == null) {
                this.customTargeting[key] = ArrayList()
            }
            this.customTargeting[key]?.addAll(values)
        }

        /**
         * Replaces any existing values with a one-element list.
         */
        fun setCustomTargeting(key: String, value: String) {
            this.customTargeting[key] = ArrayList<String>().also {
                it.add(value)
            }
        }

        fun setCustomTargeting(key: String, values: ArrayList<String>) {
            if (this.customTargeting[key] == null) {
                this.customTargeting[key] = ArrayList()
            }
            // Stores the caller's list itself, so later changes the caller makes to it show up in
            // the targeting.
            this.customTargeting[key] = values
        }

        fun isNativeEnabled(isNativeEnabled: Boolean): Builder {
            this.isNativeEnabled = isNativeEnabled
            return this
        }

        fun isEdgeToEdgeEnabled(isEdgeToEdge: Boolean): Builder {
            this.isEdgeToEdgeEnabled = isEdgeToEdge
            return this
        }

        fun isBannerEnabled(isBannerEnabled: Boolean): Builder {
            this.isBannerEnabled = isBannerEnabled
            return this
        }

        fun getEnableGAMAdPlaceholder(enableGAMAdPlaceholder: Boolean): Builder =
            apply { this.enableGAMAdPlaceholder = enableGAMAdPlaceholder }

        fun adEventListener(listener: AdsServiceAdapter.AdsServiceEventListener): Builder {
            this.gamEventListener = listener
            return this
        }

        fun adUnitQueueName(adQueueConfig: String): Builder {
            this.adUnitQueueName = adQueueConfig
            return this
        }

        fun adUnitString(adUnitString: String) = apply { this.adUnitString = adUnitString }

        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        fun enableAdSize(adSize: AdSize) = apply {
            this.adSizeList.add(adSize)
        }

        /**
         * Returns Unit, so it cannot be chained like the other setters.
         */
        fun enableHeaderBidding(enableHeaderBidding: Boolean) {
            isHeaderBiddingEnabled = enableHeaderBidding
        }

        fun humanScriptUrl(humanScriptUrl: String): Builder {
            this.humanScriptUrl = humanScriptUrl
            return this
        }

        fun pageUrl(pageUrl: String): Builder {
            this.pageUrl = pageUrl
            return this
        }

        fun setAdImpressionCallback(adInstrumentationCallback: AdInstrumentationCallback?) {
            this.adInstrumentationCallback = adInstrumentationCallback
        }

        fun setAdLatencyMetric(adLatency: AdLatencyMetric?) {
            this.adLatency = adLatency
        }

        fun setAppHashtag(appHashtag: String) {
            this.appHashTag = appHashtag
        }

        fun setGAMAdLoadListener(gamAdLoadListener: GAMAdLoadListener?) {
            this.gamAdLoadListener = gamAdLoadListener
        }

        override fun build(): GAMAdsLoader = Global.shared.factory.makeGAMAdsLoader(this)
    }

    /**
     * No-op listener used when the app registers none.
     */
    open class GAMAdsEventListener : AdsServiceAdapter.AdsServiceEventListener {
        override fun onAdError(
            errorType: AdsServiceAdapter.AdsServiceErrorType,
            message: String
        ) {
        }

        override fun onAdLoaded(ad: Ad) {

        }
    }

    companion object {
        val TAG: String = ""

        /**
         * Maps a size's string prefix, as computed in doAdLoadedCallback, to the height per unit
         * of screen width used to rescale that size.
         */
        internal val adSizeScaleByRatio: HashMap<String, Double> = hashMapOf(
            "" to 1.7777777777777777,
            "" to 1.125,
            "" to 0.5625,
            "" to 0.2916666666666667,
            "" to 0.23036649214659685
        )
    }

}
