/*
 * Wraps a Video in a TvVideoViewModel and exposes the model's video and uuid as stream item
 * fields.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

/**
 * VideoStreamVideo item for the video stream
 */
@StabilityInferred(parameters = 0)
class VideoStreamVideoData(context: Context, entity: Video, val insertLabelText: String?=null) : VideoStreamAdapterData() {
    val streamCardViewModel = TvVideoViewModel(context, entity)
    val videoId: String = streamCardViewModel.video.uuid
    val video: Video = streamCardViewModel.video

    /**
     * Id combines uuid and label, so one video under different labels, or a null label, yields
     * distinct ids.
     */
    override val adapterDataId: String
        get() = "video:${videoId}-by-$insertLabelText"
}
