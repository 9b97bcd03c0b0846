package com.yahoo.mobile.client.android.apactv.tvstream.adapterdata

import com.flurry.android.internal.YahooNativeAdUnit

/**
 * An ad data in the [VideoStream].
 */
class VideoStreamAdData(val adUnit: YahooNativeAdUnit) : VideoStreamAdapterData() {

    /**
     * Uses the creative ID of the ad unit
     */
    override fun getAdapterDataId(): String = "ad:${adUnit.creativeId}"
}
