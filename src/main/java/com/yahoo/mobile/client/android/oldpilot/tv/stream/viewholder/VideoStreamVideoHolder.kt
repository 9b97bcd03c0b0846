/*
 * Binds one video stream item to a RecyclerView row by delegating to a VideoStreamTvCardHolder,
 * whose itemView this holder shares. Construction links the inner VideoStreamHolder to the card
 * holder. bind builds menu data and an extras Bundle on the item's view model, sets the insert
 * label and episode selector, then hands the view model to the card holder. onRecycled and
 * onVodHistoryUpdated pass recycling and watch-history events down to the wrapped holders.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.tv.getMenuDatasForTVItems
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.stream.VideoStreamI13nInfoSupplier
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamVideoData

class VideoStreamVideoHolder(
    private val entityCardViewHolder: VideoStreamTvCardHolder,
    private val videoStreamHolder: VideoStreamHolder,
    private val i13nInfoSupplier: VideoStreamI13nInfoSupplier
) : RecyclerView.ViewHolder(entityCardViewHolder.itemView) {

    init {
        // Set here so the card holder already has its inner holder before the first bind.
        entityCardViewHolder.innerViewHolder = videoStreamHolder
    }

    fun bind(
        data: VideoStreamVideoData,
        position: Int,
        vodHistoryEntities: List<VodHistoryEntity>?
    ) {

        with(data) {
            val context = itemView.context
            val vm = streamCardViewModel
            val card = vm.video
            val eventName = i13nInfoSupplier.screenName
            val spaceId = i13nInfoSupplier.spaceId

            val menuDataList =
                getMenuDatasForTVItems(
                    context, card, spaceId, eventName, videoId, vm.canvassTitle ?: ""
                )
            vm.bindMenuData = menuDataList

            // Stores the title, type, ids, adapter position and insert label on the view model.
            // The insert label uses the same key that getInsertLabelText reads back.
            val bundle = Bundle().apply {
                putString("content_title", video.title)
                putString("content_type", video.type)
                putString("content_id", videoId)
                putString("entity_id", card.host.id)
                putInt("position", position)
                putString("p13n_insert_reason_label_text", data.insertLabelText)
            }
            vm.extras = bundle

            entityCardViewHolder.setInsertLabel(insertLabelText)
            entityCardViewHolder.setEpisodesSelector(videoId, video.episodes, vodHistoryEntities)
            entityCardViewHolder.bind(vm, true, itemView, eventName, spaceId, null)
            entityCardViewHolder.showInnerOnly(false)
        }
    }

    /**
     * Releases both wrapped holders, the card holder first.
     */
    fun onRecycled() {
        entityCardViewHolder.recycled()
        videoStreamHolder.recycled()
    }

    fun onVodHistoryUpdated(vodHistoryList: List<VodHistoryEntity>?) {
        entityCardViewHolder.onVodHistoryUpdated(vodHistoryList)
    }

}
