/*
 * Keeps a queue of prefetched display ads for each placement. The queues are filled by
 * asynchronous ad service requests and drained by callers. initWithConfig stores the config once
 * and, when caching is on, starts a fetch for each configured placement. getDisplayWithFetch takes
 * the head ad and starts a refill when the queue is below cacheSize. A fetchInProgress entry skips
 * new fetches for a placement until the response, error or exception path removes it.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.manager

import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.display.client.AdsServiceRequest
import com.quatador.mobile.ads.sponsoredmoments.display.config.DisplayAdConfig
import com.quatador.mobile.ads.sponsoredmoments.display.config.DisplayAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.display.model.DisplayAd
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.SiteAttributes
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.display.status.AdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.privacy.SMPrivacyHelper
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.NativeAdRequestUtils
import com.yahoo.mobile.client.share.logging.Log
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap

object DisplayAdManager {

    val TAG: String = DisplayAdManager::class.java.simpleName

    /**
     * Set only after configure returns without throwing, so a failed init can be retried; once it
     * is set, later initWithConfig calls do nothing.
     */
    private var initialized:Boolean = false
    private var config: DisplayAdConfig? = null
    private var placementConfig: DisplayAdPlacementConfig? = null
    /**
     * Replaced by the config's sdkVersion whenever that is present at fetch time.
     */
    private var sdkVersion: String = "unknown version"
    /**
     * Responses are appended at the tail and getDisplay polls the head, so the oldest fetched ad
     * is served first.
     */
    private val placementQueues: MutableMap<String, Queue<DisplayAd>> = ConcurrentHashMap()
    /**
     * Entries are removed rather than set to false, so a missing entry means the placement is
     * idle.
     */
    private val fetchInProgress: MutableMap<String, Boolean> = ConcurrentHashMap()

    /**
     * Sends one request for the placement, or returns early when there is no config or a fetch is
     * already flagged. Any of the non-null assertions below can throw, and the catch then clears
     * the flag so the placement can be fetched again.
     */
    private fun fetchDisplays(placement:String) {
        if (currentConfig == null) return
        currentConfig?.sdkVersion?.apply { sdkVersion = this }
        if (synchronized(this) { fetchInProgress[placement] == true }) return

        try  {
            // Raised before the request is built, so onResponse, onError and the catch must each
            // remove it.
            synchronized(this) { fetchInProgress[placement] = true }
            val siteAttributes = placementConfig?.siteAttributes ?: SiteAttributes()
            AdsServiceRequest(
                MiscUtils.getCookie(),
                currentConfig?.bundleId!!,
                currentConfig?.spaceId!!,
                MiscUtils.getUserAgentString(currentConfig?.applicationContext!!),
                placement,
                currentConfig?.appVersion!!,
                currentConfig?.apiUrl!!,
                sdkVersion,
                currentConfig?.device!!,
                currentConfig?.platform!!,
                currentConfig?.env!!,
                currentConfig?.bucket!!,
                placementConfig?.pageType,
                placementConfig?.pageContentType,
                siteAttributes,
                Global.shared.privacyHelper.getConsentHeader(currentConfig?.applicationContext!!),
                idfa = NativeAdRequestUtils.idfa,
                adsClientResponseListener = object : AdsServiceRequest.IAdsClientResponseListener {
                    override fun onResponse(response: AdResponse) {
                        val display = DisplayAd(placement, response)
                        // Locks the manager explicitly, because inside the anonymous listener this
                        // refers to the listener.
                        synchronized(DisplayAdManager) {
                            placementQueues[placement].apply {
                                if (this != null) {
                                    add(display)
                                } else {
                                    // A queue is absent only for a placement that was not in the
                                    // configured list; creating it here keeps the ad.
                                    placementQueues[placement] = LinkedList(listOf(display))
                                }
                            }
                        }
                        synchronized(DisplayAdManager) { fetchInProgress.remove(placement) }
                    }
                    override fun onError(error: AdsServiceError) {
                        Log.w(TAG, "Failed to fill AdsResponse for $placement with error $error")
                        synchronized(DisplayAdManager) { fetchInProgress.remove(placement) }
                    }
                })
                .makeServiceRequest()
        } catch (e: Exception) {
            Log.e(TAG, "Failure with error in fetch Displays ${e.message}")
            synchronized(this) { fetchInProgress.remove(placement) }
        }
    }

    /**
     * Any queue that already holds ads is kept by putIfAbsent.
     */
    private fun configure(config: DisplayAdConfig, placementConfig: DisplayAdPlacementConfig?) {
        this.config = config
        this.placementConfig = placementConfig
        config.placement?.forEach {
            placementQueues.putIfAbsent(it, LinkedList())
            if (currentConfig?.useCache == true && !(synchronized(this) { fetchInProgress[it] == true })) {
                fetchDisplays(it)
            }
        }
    }

    /**
     * Returns null when the placement has no queue or the queue is empty, and never starts a
     * fetch.
     */
    @Synchronized fun getDisplay(placement: String) : DisplayAd? {
        return placementQueues[placement]?.poll()
    }

    /**
     * Polls first and then checks the remaining size. For example, with cacheSize 3 and 3 ads
     * queued, the poll leaves 2, and 2 < 3 starts a fetch. A missing queue also starts one.
     */
    @Synchronized fun getDisplayWithFetch(placement: String): DisplayAd? {
        val display = getDisplay(placement)

        currentConfig?.apply {
            if (useCache && cacheSize > 0) {
                placementQueues[placement].apply {
                    if (this == null || this.size < currentConfig?.cacheSize!!) {
                        fetchDisplays(placement)
                    }
                }
            }
        }
        return display
    }


    @Synchronized
    fun initWithConfig(displayConfig: DisplayAdConfig, displayAdPlacementConfig: DisplayAdPlacementConfig?) {
        if (initialized) return
        try {
            MiscUtils.getCookie(displayConfig.applicationContext)
            this.configure(displayConfig, displayAdPlacementConfig)
            initialized = true
        } catch (e: Exception) {
            Log.e(TAG, "Displays manager initialization failed ${e.message}")
        }
    }

    @Synchronized
    fun initWithConfig(displayConfig: DisplayAdConfig) {
        if (initialized) return
        try {
            MiscUtils.getCookie(displayConfig.applicationContext)
            this.configure(displayConfig, placementConfig = null)
            initialized = true
        } catch (e: Exception) {
            Log.e(TAG, "Displays manager initialization failed ${e.message}")
        }
    }

    private val currentConfig get() : DisplayAdConfig? = config
}
