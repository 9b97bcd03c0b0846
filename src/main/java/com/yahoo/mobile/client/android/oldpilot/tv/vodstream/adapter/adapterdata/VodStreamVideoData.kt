/*
 * Adapter item for one video: it builds the card's view model from the context and video, and uses
 * the video's uuid as its adapter id.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata

import android.content.Context

import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

class VodStreamVideoData(context: Context, video: Video) : VodStreamAdapterData() {
    /**
     * Built once per item; videoId and video both read from this model rather than from the
     * constructor argument.
     */
    val streamCardViewModel: TvVideoViewModel = TvVideoViewModel(context, video)
    val videoId = streamCardViewModel.video.uuid
    val video = streamCardViewModel.video

    override val adapterDataId: String
        get() = videoId
}
