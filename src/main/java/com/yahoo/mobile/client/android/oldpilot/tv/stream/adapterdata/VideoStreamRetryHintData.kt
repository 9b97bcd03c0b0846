/*
 * A retry hint stream item whose id reflects whether its button is enabled.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import androidx.compose.runtime.internal.StabilityInferred

/**
 * VideoStreamRetryHint item for the video stream
 */
@StabilityInferred(parameters = 0)
class VideoStreamRetryHintData() : VideoStreamAdapterData() {
    var isButtonEnabled: Boolean = true
    /**
     * Toggling the flag changes the id, e.g. retryHint:false.
     */
    override val adapterDataId: String
        get() = "retryHint:$isButtonEnabled"
}
