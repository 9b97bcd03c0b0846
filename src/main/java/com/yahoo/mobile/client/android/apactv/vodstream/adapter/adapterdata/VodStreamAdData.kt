package com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata

import com.flurry.android.internal.YahooNativeAdUnit

/**
 * Wraps [YahooNativeAdUnit] object as VOD stream adapter data
 *
 */
class VodStreamAdData constructor(val adUnit: YahooNativeAdUnit): VodStreamAdapterData() {

    // the ad's creative id identifies this item
    override fun getAdapterDataId(): String = adUnit.creativeId

    // expand summary flag
    var isSummaryExpand = false
}
