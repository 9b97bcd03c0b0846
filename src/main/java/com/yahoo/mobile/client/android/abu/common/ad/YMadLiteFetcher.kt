/*
 * Fetches native ads for the given unit sections and ties them to a lifecycle. Construction
 * registers the observer and starts the first fetch, and results arrive in the internal fetch
 * listener. Units without video are appended to a cumulative list and also published alone as the
 * latest batch. The ad objects are kept so clearAds, release or lifecycle destruction can destroy
 * them. Callers trigger later fetches through checkAdsBuffer, and consecutive failures are retried
 * before an error code is published.
 */
package com.yahoo.mobile.client.android.abu.common.ad

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.flurry.android.common.ads.AdCapability
import com.flurry.android.impl.ads.util.AppLauncher
import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.internal.YahooNativeAdUnit
import com.flurry.android.ymadlite.ad.YahooNativeAdManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.ad.ui.hasVideo
import com.yahoo.mobile.client.share.logging.Log

@StabilityInferred(parameters = 0)
class YMadLiteFetcher(
    val lifecycle: Lifecycle,
    val context: Context,
    private val unitIds: List<String>
) : YahooNativeAdFetcher, DefaultLifecycleObserver {

    @Deprecated("Use LiveData adUnitList or lastFetchedAdUnitList")
    override var getAdCallback: ((YahooNativeAd) -> Unit)? = null

    private val yahooNativeAdManager: YahooNativeAdManager = YahooNativeAdManager.getInstance()
    /**
     * Ads whose units have been published, kept so that clearAds and release can destroy them.
     */
    private val cacheAds = mutableListOf<YahooNativeAd>()
    /**
     * Unit ids marked hidden by onHideAd and read only through isHiddenAd; both clearAds and
     * release empty it.
     */
    private val hideAdIds = mutableSetOf<String>()

    private val _adUnitList = MutableLiveData<List<YahooNativeAdUnit>>()
    override val adUnitList: LiveData<List<YahooNativeAdUnit>> = _adUnitList

    private val _lastFetchedAdUnitList = MutableLiveData<List<YahooNativeAdUnit>>()
    override val lastFetchedAdUnitList: LiveData<List<YahooNativeAdUnit>> =
        _lastFetchedAdUnitList

    private val _lastAdErrorCode = MutableLiveData<Int?>(null)

    override val lastAdErrorCode: LiveData<Int?> = _lastAdErrorCode

    companion object {
        const val TAG = "YMadLiteFetcher"
        private var isInitialized = false

        @JvmStatic
        fun init(blockedLaunchApps: Set<String>? = null) {
            // Only the first call in the process registers blocked apps; later calls are ignored,
            // even if they pass a different set.
            if (isInitialized) return
            isInitialized = true
            blockedLaunchApps?.forEach {
                AppLauncher.addBlacklistApp(it)
            }
        }
    }

    private fun getAdsUnitList(ad: YahooNativeAd): List<YahooNativeAdUnit> {
        // A null units map gives an empty list, and units with video are dropped, so a fetch can
        // publish an empty batch.
        return ad.adUnitsMap?.flatMap { it.value }.orEmpty()
            .filterNot { it.hasVideo() }
    }

    override fun checkAdsBuffer(displayed: Int) {
        // Fetches when fewer than five undisplayed units remain, unless the listener has given up.
        // For example, 7 units with 3 displayed leaves 4 and triggers a fetch.
        if ((_adUnitList.value?.size ?: 0) - displayed < 5 && !listenerInternal.isReachedMaxFailedCount) {
            fetchAd()
        }
    }

    /**
     * Destroys the cached ads and emits empty lists, but leaves the failure count and the last
     * error code unchanged.
     */
    override fun clearAds() {
        cacheAds.forEach { it.destroy() }
        cacheAds.clear()
        hideAdIds.clear()

        _adUnitList.value = emptyList()
        _lastFetchedAdUnitList.value = emptyList()
    }

    override fun fetchAd() {
        val adRequest = YahooNativeAdManager.YahooNativeAdBuilder(context)
            .setFlurryApiKey(CommonModule.flurryKey)
            .setFetchListener(listenerInternal)
            .setBucketIds(emptyList())
            .setAdUnitSections(unitIds)
            .allowAdCapability(AdCapability.VIDEO_SPLIT_INSTALL)
            .build()

        yahooNativeAdManager.fetchAd(adRequest)
    }

    private val listenerInternal = object : YahooNativeAd.FetchListener {
        private var failTimes = 0
        private val MAX_RETRY_TIMES = 3

        // True only after four consecutive errors, which is the first attempt plus three retries.
        // Only a successful onFetched resets the count.
        val isReachedMaxFailedCount: Boolean
            get() = failTimes > MAX_RETRY_TIMES

        override fun onFetched(yahooNativeAd: YahooNativeAd?) {
            val adUnitMap = yahooNativeAd?.adUnitsMap
            Log.d(TAG, "onFetched ad = $yahooNativeAd adUnitMap = $adUnitMap")
            // After destruction the ad is destroyed instead of cached, because release has already
            // run and would not free it later.
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                yahooNativeAd?.destroy()
                return
            }

            yahooNativeAd?.let { ad ->
                val unitList = getAdsUnitList(ad)

                _lastFetchedAdUnitList.value = unitList
                _adUnitList.value = _adUnitList.value.orEmpty() + unitList
                _lastAdErrorCode.value = null

                cacheAds.add(ad)
                getAdCallback?.invoke(ad)
            }

            // Any callback counts as success and resets the retry counter, even one with a null
            // ad.
            failTimes = 0
        }

        override fun onError(nativeAd: YahooNativeAd?, errorCode: Int) {
            nativeAd?.destroy()

            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return

            failTimes++
            if (failTimes <= MAX_RETRY_TIMES) {
                fetchAd()
            } else {
                // Published only once retries are exhausted, and cleared again by the next
                // successful fetch.
                _lastAdErrorCode.value = errorCode
            }
        }
    }

    // Runs after listenerInternal is initialized so the first fetch has a listener.
    init {
        lifecycle.addObserver(this)
        fetchAd()
    }

    fun onHideAd(adUnit: YahooNativeAdUnit) {
        hideAdIds.add(adUnit.id)
    }

    fun isHiddenAd(adUnit: YahooNativeAdUnit): Boolean = hideAdIds.contains(adUnit.id)

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        release()
    }

    /**
     * Frees the ads and the hidden set but leaves the LiveData lists unchanged, so observers still
     * see the last units.
     */
    fun release() {
        Log.d(TAG, "release")

        cacheAds.forEach {
            it.destroy()
        }
        cacheAds.clear()
        hideAdIds.clear()
        getAdCallback = null
    }
}
