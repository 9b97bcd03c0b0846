/*
 * Wraps an ad request as a VOD stream adapter item whose id is derived from its mutable source
 * index.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata

import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.oldpilot.tv.model.TaboolaAdData

class VodStreamTaboolaAdData(override val streamAdManagerRequest: TaboolaHelper.StreamAdManagerRequest) : VodStreamAdapterData(), TaboolaAdData {
    /**
     * Defaults to 0 until set, so every ad item left at 0 yields the same adapterDataId.
     */
    override var srcIndex: Int = 0
    override val adapterDataId: String
        get() = "VodStreamAdapterData:$srcIndex}"
}
