package com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata

import android.content.Context

import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.model.stream.Entity

/**
 * Wraps [EntityVideoViewModel] as the parameter of stream video view holder.
 *
 * @param[context] Context for the view model
 * @param[entity] Entity of the stream
 */
class VodStreamVideoData(context: Context, entity: Entity): VodStreamAdapterData() {
    /**
     * The video fields below are read from this model, so it must be created first.
     */
    val streamCardViewModel: EntityVideoViewModel = EntityVideoViewModel(context, entity, false, 0)
    val videoId = streamCardViewModel.video.uuid
    val video = streamCardViewModel.video
    val channelInfo = streamCardViewModel.channelInfo

    /**
     * Identity for diffing is the video uuid, so duplicate uuids are treated as one item.
     */
    override fun getAdapterDataId(): String = videoId
}
