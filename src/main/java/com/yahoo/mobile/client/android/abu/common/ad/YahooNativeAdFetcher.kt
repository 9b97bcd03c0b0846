/*
 * A source of native ad units. Callers trigger fetches or top-ups through checkAdsBuffer, observe
 * the cumulative list, the latest batch and the last error through LiveData, and reset everything
 * with clearAds.
 */
package com.yahoo.mobile.client.android.abu.common.ad

import androidx.lifecycle.LiveData
import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.internal.YahooNativeAdUnit

interface YahooNativeAdFetcher {
    fun fetchAd()

    fun clearAds()

    fun checkAdsBuffer(displayed: Int = 0)

    val adUnitList: LiveData<List<YahooNativeAdUnit>>

    val lastFetchedAdUnitList: LiveData<List<YahooNativeAdUnit>>

    val lastAdErrorCode: LiveData<Int?>

    @Deprecated("Use LiveData adUnitList or lastFetchedAdUnitList")
    var getAdCallback: ((YahooNativeAd) -> Unit)?
}
