/*
 * Nests a VideoStreamHolder inside a VideoStreamEntityCardHolder, so that one RecyclerView row
 * shows a video framed by its entity card. The row also exposes the inner holder's video container
 * and presenter for auto-play. bind fills the card's view model with menu data, an extras bundle
 * and the insert label, then binds the card, and onRecycled releases both holders. The row's
 * itemView is the card's view, so the inner holder is attached in init, before any bind.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.viewholder

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.apactv.channel.getMenuDatas
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent
import com.yahoo.mobile.client.android.apactv.common.recyclerview.VideoPresentationHolder
import com.yahoo.mobile.client.android.apactv.tvstream.VideroStreamI13nInfoSupplier
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.apactv.model.stream.Entity

/**
 * This view holder shows an Entity Card wrapping an inner Video holder.
 */
internal class P13nVideoHolder(
    private val entityCardViewHolder: VideoStreamEntityCardHolder,
    private val videoStreamHolder: VideoStreamHolder,
    private val i13nInfoSupplier: VideroStreamI13nInfoSupplier
) : RecyclerView.ViewHolder(entityCardViewHolder.itemView),
    VideoPresentationHolder {

    /**
     * Done once at construction, so every later bind of the card reuses the same inner video
     * holder.
     */
    init {
        entityCardViewHolder.setMonitorInnerClickEvent(false)
        entityCardViewHolder.setInnerViewHolder(videoStreamHolder)
    }

    fun bind(data: VideoStreamVideoData, position: Int) {
        val context = itemView.context
        val cardViewModel = data.streamCardViewModel
        // The row supports only card data that is an Entity; any other data throws
        // ClassCastException here.
        val entity = cardViewModel.data as Entity

        val screenName = i13nInfoSupplier.screenName
        val spaceId = i13nInfoSupplier.spaceId

        cardViewModel.setBindMenuData(
            getMenuDatas(
                context,
                entity,
                spaceId,
                screenName,
                data.videoId,
                cardViewModel.canvassTitle
            )
        )

        // deliver extra data to call back
        val bundle = Bundle().apply {
            // position is the adapter position passed to bind, so a recycled row carries the new
            // position after each bind.
            putString("content_title", data.video.title)
            putString("content_type", data.video.type)
            putString("content_id", data.videoId)
            putString("entity_id", entity.entityId)
            putInt("position", position)
            putString("p13n_insert_reason_label_text", data.insertLabelText)
        }
        cardViewModel.setExtras(bundle)
        // A null or blank label hides both the label and its divider.
        entityCardViewHolder.setInsertLabel(data.insertLabelText)
        entityCardViewHolder.bind(
            cardViewModel,
            true,
            itemView,
            screenName,
            spaceId,
            null
        )
        entityCardViewHolder.showInnerOnly(false)
        entityCardViewHolder.bindFollowEvent(
            LogFollowEvent(
                entity.host?.type,
                spaceId,
                screenName
            )
        )
    }

    /**
     * Both holders are released, because the card holds the inner video holder as its own view.
     */
    fun onRecycled() {
        entityCardViewHolder.recycled()
        videoStreamHolder.recycled()
    }

    /**
     * Both properties delegate to the inner holder, whose video frame is where the auto-play
     * manager attaches playback.
     */
    override val videoContainer get() = videoStreamHolder.videoContainer

    override val videoPresenter get() = videoStreamHolder.videoPresenter
}
