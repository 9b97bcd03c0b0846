package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.InflatableStream

/**
 * VideoStream holding inflated and not yet inflated video stream contents
 */
@StabilityInferred(parameters = 0)
class VideoStream(
    inflatedContents: List<VideoStreamAdapterData>,
    unInflatedContents: List<String>
) : InflatableStream<VideoStreamAdapterData>(inflatedContents, unInflatedContents)
