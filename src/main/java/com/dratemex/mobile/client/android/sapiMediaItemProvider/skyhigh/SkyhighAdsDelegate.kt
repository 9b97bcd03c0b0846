/*
 * Asks an ad client for ad breaks, tracks each pending request by a random refId, and passes the
 * outcome to the current response listener. getAdBreak starts a resolve call, reports the request,
 * and registers a timeout manager in trackRequests. The adapter registered in init later calls
 * back onHelperAvailable or onErrorInfo, which stop that timer, drop the entry, ignore refIds
 * found in cancelledRequests, and report the break and its resolution. trackRequests and
 * cancelledRequests are shared with every AdBreakRequestTimeOutManager. handleAdBreak separately
 * folds player ad events into the media item's breaks.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.os.CancellationSignal
import android.util.Log

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dratemex.mobile.ad.client.Skyhigh
import com.dratemex.mobile.ad.client.SkyhighFactory
import com.dratemex.mobile.ad.client.SkyhighI
import com.dratemex.mobile.ad.client.model.Ad
import com.dratemex.mobile.ad.client.model.AdType
import com.dratemex.mobile.ad.client.model.ClientConfig
import com.dratemex.mobile.ad.client.model.ErrorInfo
import com.dratemex.mobile.ad.client.network_okhttp.DefaultNetworkService
import com.dratemex.mobile.ad.client.resolver.AdResolutionStats
import com.dratemex.mobile.ad.client.resolver_thunderball.ThunderballAdResolver
import com.dratemex.mobile.ad.client.resolver_thunderball.ThunderballConfig
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.commondatautils.PalConstants
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdBreakEventListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdBreakResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.data.AdsPlayerInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import com.dratemex.mobile.client.android.mediaitemprovider.data.anyBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalRequestBuilderParams
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdReturnCode
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdTakenValue
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreak
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.UUID

/**
 * Each constructor argument defaults to a companion value so tests can inject their own factory,
 * event processor or config; the client is built once from the factory in init.
 */
class SkyhighAdsDelegate<T : SapiMediaItem> constructor(
    localSkyhighFactory: SkyhighFactory = SkyhighAdsDelegate.skyhighFactory,
    localBatsEventProcessor: BatsEventProcessor = SkyhighAdsDelegate.batsEventProcessor,
    localSapiMediaItemProviderConfig: SapiMediaItemProviderConfig = SkyhighAdsDelegate.sapiConfig,
    ) : AdsDelegate<T>, HelperAvailableListener {

    companion object {
        const val TIME_END_OF_SOURCE = Long.MIN_VALUE

        /**
         * lateinit, so it must be assigned before an instance is built with the default
         * localBatsEventProcessor, or the access throws UninitializedPropertyAccessException.
         */
        lateinit var batsEventProcessor: BatsEventProcessor

        /**
         * The getter calls getInstance on every access, so a factory that runs later reads the
         * config as it is then, not as it was at class load.
         */
        val sapiConfig: SapiMediaItemProviderConfig
            get() = SapiMediaItemProviderConfig.getInstance()

        var skyhighFactory: SkyhighFactory = getTestingSkyhighFactory()

        fun getTestingSkyhighFactory(): SkyhighFactory {
            return object : SkyhighFactory {
                override fun create(): Skyhigh {
                    val thunderballConfig =
                        ThunderballConfig(sapiConfig.thunderballAdsEndpoint, sapiConfig.thunderballAdbreaksEndpoint)
                    val app = Application()
                    val networkService = DefaultNetworkService(app)
                    val resolver = ThunderballAdResolver(thunderballConfig, networkService)

                    val headers: MutableMap<String, String> = LinkedHashMap()
                    // newSapiUserAgent is used as a format string with two arguments: release,
                    // model and device joined by "; ", then "Mobile" on smartphones or an empty
                    // string otherwise.
                    val userAgent = String.format(
                        sapiConfig.newSapiUserAgent,
                        Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + Build.DEVICE,
                        if (sapiConfig.isSmartPhone) "Mobile" else ""
                    )
                    headers["Cookie"] = sapiConfig.cookieHeader
                    headers["User-Agent"] = userAgent
                    val clientConfig = ClientConfig(
                            headers = headers,
                            sapiVersion = "9.0.3", // SAPI version
                            version = "9.0.3", // SC version
                            site = sapiConfig.site,
                            platform = "android",
                            region = sapiConfig.region,
                            experience = sapiConfig.devType,
                            experienceName = "",
                            authhandler = "site"
                    )
                    return Skyhigh(clientConfig, resolver)
                }
            }
        }
    }

    val batsEventProcessor: BatsEventProcessor = localBatsEventProcessor
    val sapiMediaItemProviderConfig: SapiMediaItemProviderConfig = localSapiMediaItemProviderConfig
    /**
     * Assigned only in getAdBreak; a callback that arrives before the first getAdBreak would throw
     * because the property is still uninitialised.
     */
    private lateinit var adBreakResponseListener: AdBreakResponseListener<Break<*>>
    private val skyhighClient: SkyhighI
    var mediaItem: MediaItem<*, *, *, *, *, *>? = null
    val adsPlayerInfo = AdsPlayerInfo()
    /**
     * Keyed by refId with one timer per pending request; the same map is handed to each timeout
     * manager, so entries can be removed from there as well as here.
     */
    val trackRequests: MutableMap<String, AdBreakRequestTimeOutManager> = LinkedHashMap()
    /**
     * Holds refIds whose late callbacks must be swallowed; each entry is removed the first time a
     * callback for it arrives.
     */
    val cancelledRequests: MutableSet<String> = LinkedHashSet()
    /**
     * Overwritten by every getAdBreak, so it only ever names the most recent request.
     */
    var refId: String = ""

    init {
        skyhighClient = localSkyhighFactory.create()
        // Runs before any getAdBreak, so mediaItem is still null when the adapter is created.
        skyhighClient.addAdResolverListener(AbstractAdaptersFactory.createAdapters().createAdapter(this, mediaItem))
    }

    /**
     * Cancels the signal and timer of every pending request, then empties the map; nothing is
     * added to cancelledRequests here.
     */
    override fun cancel() = let {
        for (mTrackRequest in trackRequests.values) {
            mTrackRequest.cancelSignalAndTimer()
        }
        trackRequests.clear()
    }

    override fun onErrorInfo(refId: String, errorInfo: ErrorInfo, adResolutionStats: AdResolutionStats) {
        // A refId found here is consumed and the error is dropped; trackRequests is left untouched
        // on this path.
        if (cancelledRequests.contains(refId)) {
            cancelledRequests.remove(refId)
            return
        }

        // Builds a blank item that carries only refId and timing stats, reports the error code and
        // message for it, then stops the timer and reports that no break is available.
        val breakItem = SapiBreakItem.builder().build()
        breakItem.refId = refId
        breakItem.adResolutionLatencyMs = adResolutionStats.networkLatencyMs
        breakItem.networkLatencyMs = adResolutionStats.networkLatencyMs
        breakItem.responseParseTimeMs = adResolutionStats.responseParseTimeMs
        adBreakResponseListener.onAdResolution(breakItem, errorInfo.errorCode, errorInfo.errorMessage)
        trackRequests[refId]?.cancelTimer()
        trackRequests.remove(refId)
        adBreakResponseListener.onAdBreakAvailable(null)
    }

    override fun onHelperAvailable(
            refId: String,
            sapiBreakCreator: SapiBreakCreator,
            adResolutionStats: AdResolutionStats,
    ) {
        // Read before the entry is removed below; -1 marks a refId that is no longer tracked,
        // which turns off the latency stamping further down.
        val adResolutionStartTime = trackRequests[refId]?.adResolutionStartTimeForSkyhigh ?: -1L

        // The timer is stopped and the entry removed before the cancelled check, so bookkeeping is
        // cleared even for a request whose result is dropped.
        trackRequests[refId]?.cancelTimer()
        trackRequests.remove(refId)
        if (cancelledRequests.contains(refId)) {
            cancelledRequests.remove(refId)
            return
        }

        val sapiBreak = sapiBreakCreator.getSapiBreakWithLogicallyMergedBreakItems()

        if (adResolutionStartTime != -1L) {
            // For example, a start time of 1000 and a current time of 1350 give 350 ms, written to
            // each item together with the network and parse times taken from the stats.
            val adResolutionLatency = System.currentTimeMillis() - adResolutionStartTime
            if (sapiBreak.breakItems != null) {
                for (breakItem in sapiBreak.breakItems) {
                    breakItem.adResolutionLatencyMs = adResolutionLatency
                    breakItem.networkLatencyMs = adResolutionStats.networkLatencyMs
                    breakItem.responseParseTimeMs = adResolutionStats.responseParseTimeMs
                }
            }
        }

        // The break is delivered first, then only its first item is reported as resolved, with
        // code 0 and an empty message.
        if (sapiBreak.hasBreakItems()) {
            adBreakResponseListener.onAdBreakAvailable(sapiBreak)
            val breakItem = sapiBreak.firstBreakItemOrNull()
            breakItem?.let { adBreakResponseListener.onAdResolution(it, 0, "") }
        } else {
            // shouldn't fall here in an happy flow ideally, log it
            Log.w("SkyHighAdsDelegate", "BreakItem not present in happy flow, possibly a parse error")
            // Fallback path: the listener gets a null break followed by a synthetic item; taken
            // and rCode are set to 2 and 1 only when a start time was known.
            adBreakResponseListener.onAdBreakAvailable(null)
            val breakItem = SapiBreakItem.builder().build()
            if (adResolutionStartTime != -1L) {
                breakItem.adResolutionLatencyMs = System.currentTimeMillis() - adResolutionStartTime
                breakItem.networkLatencyMs = adResolutionStats.networkLatencyMs
                breakItem.responseParseTimeMs = adResolutionStats.responseParseTimeMs
                breakItem.taken = 2
                breakItem.rCode = 1
            }
            adBreakResponseListener.onAdResolution(breakItem, 0, "")
        }
    }

    override fun setAdBreakEventListener(adBreakEventListener: AdBreakEventListener) = let {
       // not used
    }

    /**
     * Stored values feed the PAL parameters and resolve call of the next getAdBreak.
     */
    override fun updatePlayerInfo(autoPlay: Boolean, isMuted: Boolean) = let {
        adsPlayerInfo.muteState = isMuted
        adsPlayerInfo.autoPlay =  autoPlay
    }

    @SuppressLint("CheckResult")
    override fun getAdBreak(mediaItem: T, responseListener: AdBreakResponseListener<Break<*>>) {
        this.mediaItem = mediaItem
        this.adBreakResponseListener = responseListener
        refId = UUID.randomUUID().toString()

        // A null experience name keeps whatever value was stored before.
        val experienceName: String? = mediaItem.experienceName
        if (experienceName != null) {
            adsPlayerInfo.experienceName = experienceName
        }
        // Container size is used only while player info has no dimensions, so the first known size
        // is kept across later calls.
        if (adsPlayerInfo.hasNoDimensionInfo()) {
            adsPlayerInfo.playerHeightPixels = mediaItem.containerHeight
            adsPlayerInfo.playerWidthPixels = mediaItem.containerWidth
        }

        val palRequestBuilderParams = PalRequestBuilderParams(
                PalConstants.DescURL.value,
                "1.2.18-Examplecorp1",
                "Examplecorp1",
                "9.0.3",
                adsPlayerInfo.playerType,
                "9.0.3",
                "",
                adsPlayerInfo.playerHeightPixels,
                adsPlayerInfo.playerWidthPixels,
                adsPlayerInfo.autoPlay,
                adsPlayerInfo.muteState)

        // Every request in this method is sent as a preroll.
        val positionType: AdPosition = AdPosition.PREROLL

        // Taken before the resolve call starts and passed to the timeout manager, which exposes it
        // as the start time that onHelperAvailable later reads.
        val requestStartTimeMs = System.currentTimeMillis()

        // The returned CancellationSignal goes to the timeout manager, through which cancel() can
        // stop the resolve call.
        val skyhighLearningCancellationSignal: CancellationSignal = skyhighClient.prepareAndMayResolveAdBreaks(
                refId,
                mediaItem.vrm.toString(),
                positionType,
                NonceString.not_Available,
                adsPlayerInfo.experienceName,
                adsPlayerInfo.playerHeightPixels,
                adsPlayerInfo.playerWidthPixels
        )

        // The request is reported with a blank item carrying only the refId, after the resolve
        // call has been started.
        val breakItem = SapiBreakItem.builder().build()
        breakItem.refId = refId
        adBreakResponseListener.onAdRequest(breakItem, positionType)

        // The manager gets the shared map and set plus the configured timeout converted to Long;
        // it is stored under the same refId the callbacks will use.
        trackRequests[refId] = AdBreakRequestTimeOutManager(
                refId,
                skyhighLearningCancellationSignal,
                adBreakResponseListener,
                trackRequests,
                cancelledRequests,
                requestStartTimeMs,
                sapiMediaItemProviderConfig.timeoutDurationMs.toLong())

    }

    /**
     * LOADED and RESUMED events add the played ad to the matching pod's break; a LOG event without
     * an ad records a no-ad item instead.
     */
    override fun handleAdBreak(mediaItem: T, adEvent: AdEvent) {
        if (adEvent.type == AdEvent.AdEventType.LOADED || adEvent.type == AdEvent.AdEventType.RESUMED) {
            adEvent.ad?.let { gAd ->
                if (!mediaItem.anyBreakItem {breakItem -> breakItem.id == gAd.adId}) {
                    if (mediaItem.breaks == null) {
                        mediaItem.breaks= ArrayList()
                    }
                    gAd.adPodInfo?.let { podInfo ->
                        val sBreak = if (podInfo.podIndex >= 0 && podInfo.podIndex < mediaItem.breaks.size) {
                            mediaItem.breaks[podInfo.podIndex] as SapiBreak
                        } else {
                            SapiBreak.builder().build()
                        }
                        val sapiBreakItem = SapiBreakItem.builder().id(gAd.adId).duration(gAd.duration.toFloat()).build()
                        sapiBreakItem.runtimeData.taken = AdTakenValue.TRY_TO_MONETIZE.value
                        sapiBreakItem.runtimeData.rCode = AdReturnCode.AD_RESPONSE.value
                        sBreak.addBreakItem(sapiBreakItem)
                        mediaItem.addBreak(podInfo.podIndex, sBreak)
                    }
                }
            }
        } else if (adEvent.type == AdEvent.AdEventType.LOG && adEvent.ad == null) {
            // no ad event
            val sBreak = SapiBreak.builder().build()
            // The no-ad item has an empty id and zero duration, keeps the event's adData both as
            // an Ad of type NO_AD and in customInfo, and its break is added at index 0.
            val sapiBreakItem = SapiBreakItem.builder().id("").duration(0f).build()
            sapiBreakItem.runtimeData.ad = Ad(adData = adEvent.adData, adType = AdType.NO_AD)
            sapiBreakItem.runtimeData.taken = AdTakenValue.TRY_TO_MONETIZE.value
            sapiBreakItem.runtimeData.rCode = AdReturnCode.NO_AD_RESPONSE.value
            val customInfo: MutableMap<String, Any> = sapiBreakItem.customInfo
            customInfo.putAll(adEvent.adData as MutableMap<String, Any>)
            sBreak.addBreakItem(sapiBreakItem)
            mediaItem.addBreak(0, sBreak)
        }
    }

}
