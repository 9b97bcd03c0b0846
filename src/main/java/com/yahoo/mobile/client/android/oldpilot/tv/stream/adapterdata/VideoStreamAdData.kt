/*
 * Wraps a native ad unit as a video stream list item, keyed by its creative id and hash code.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import com.flurry.android.internal.YahooNativeAdUnit

class VideoStreamAdData(val adUnit: YahooNativeAdUnit) : VideoStreamAdapterData() {

    override val adapterDataId: String
        get() = "ad:" + adUnit.creativeId + "|" + adUnit.hashCode()
}
