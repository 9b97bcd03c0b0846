/*
 * Wraps a Taboola ad request as a video stream item, keyed by its source index.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.oldpilot.tv.model.TaboolaAdData

@StabilityInferred(parameters = 0)
class VideoStreamTaboolaAdData(
    override val streamAdManagerRequest: TaboolaHelper.StreamAdManagerRequest
) : VideoStreamAdapterData(), TaboolaAdData {
    /**
     * Ids are built from this index, so ads sharing an index share an id.
     */
    override var srcIndex: Int = 0
    override val adapterDataId: String
        get() = "VideoStreamTaboolaAdData:${srcIndex}}"
}
