/*
 * Wraps an Entity as a video row of the stream, taking the video and its ID from an
 * EntityVideoViewModel built once at construction.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.adapterdata

import android.content.Context

import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.model.stream.Entity

/**
 * Representation of a video entity within the [VideoStream].
 */
class VideoStreamVideoData(context: Context,
                           entity: Entity,
                           val insertLabelText: String? = null
) : VideoStreamAdapterData() {

    val streamCardViewModel = EntityVideoViewModel(
            context,
            entity,
            false,
            0
    )
    val videoId = streamCardViewModel.video.uuid
    val video: Video = streamCardViewModel.video

    /**
     * For uuid abc and no label this gives "video:abc-by-null", so the same video with a different
     * label counts as a different row.
     */
    override fun getAdapterDataId(): String = "video:$videoId-by-$insertLabelText"
}
