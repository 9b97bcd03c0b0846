/*
 * Wraps a native ad unit as stream list data, keyed by creative id plus hash, remembering summary
 * expansion.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata

import com.flurry.android.internal.YahooNativeAdUnit

class VodStreamAdData(val adUnit: YahooNativeAdUnit) : VodStreamAdapterData() {
    override val adapterDataId: String
        get() = "${adUnit.creativeId}|${adUnit.hashCode()}"

    var isSummaryExpand = false
}
