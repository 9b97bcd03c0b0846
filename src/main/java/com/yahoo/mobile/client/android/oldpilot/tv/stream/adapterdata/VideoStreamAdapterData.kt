package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Basic model for video stream items, identified by [adapterDataId]
 */
@StabilityInferred(parameters = 1)
abstract class VideoStreamAdapterData {
    /**
     * Identifies an item within the stream, so distinct items should return distinct ids.
     */
    abstract val adapterDataId: String
}
