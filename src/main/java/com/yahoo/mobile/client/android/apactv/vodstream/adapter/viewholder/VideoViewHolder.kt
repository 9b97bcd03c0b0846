/*
 * Binds a video row that wraps an EntityCardViewHolder around a VodStreamVideoHolder as its inner
 * view, plus a fade overlay and a challenge view. bind stores the row data and fills menu data,
 * extras, the card, the player and the challenge view. The partial-update methods the adapter
 * calls reuse that stored data, so they do nothing until bind has run. Orientation and overlay
 * changes touch only the views involved.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.adapter.viewholder

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.channel.getMenuDatas
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.vodstream.VodI13nUtil
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoTimeRecords
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.view.VideoChallengeView
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager

class VideoViewHolder(
    private val entityCardViewHolder: EntityCardViewHolder,
    private val vodStreamVideoHolder: VodStreamVideoHolder,
    private val autoPlayManager: AutoPlayManager<*>,
    private val initialFadingAlpha: Float,
    private val clickListener: ClickListener
) : RecyclerView.ViewHolder(entityCardViewHolder.itemView) {

    private var data: VodStreamVideoData? = null

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the card is set
     * up before the views below are looked up.
     */
    init {
        entityCardViewHolder.apply {
            setMonitorInnerClickEvent(false)
            setInnerViewHolder(vodStreamVideoHolder)
        }
    }

    private val fadeOverlay: View = entityCardViewHolder.itemView.findViewById<View>(R.id.fade_overlay)
    private val challengeView: VideoChallengeView = entityCardViewHolder.itemView.findViewById(R.id.video_challenge_view)

    /**
     * Placed after fadeOverlay and challengeView so both are already assigned when this block
     * runs.
     */
    init {
        fadeOverlay.alpha = initialFadingAlpha
        challengeView.setTaskButtonListener { view ->
            // ignore clicks before the holder has been bound
            val data = data ?: return@setTaskButtonListener
            view.isEnabled = false // prevent duplicate clicks
            clickListener.onVideoChallengeTaskButtonClicked(data)
        }
    }

    fun bind(
        data: VodStreamVideoData,
        isLandscape: Boolean,
        position: Int,
        videoActionRecords: VideoActionRecords?,
        videoTimeRecords: VideoTimeRecords?
    ) {
        this@VideoViewHolder.data = data
        val context = itemView.context
        val model = data.streamCardViewModel
        // model.data must be an Entity, otherwise this cast throws.
        val entity = model.data as Entity
        val screenName = VodI13nUtil.screenName
        val spaceId = VodI13nUtil.spaceId
        model.apply {
            // construct menu options
            val videoId = data.videoId
            val entityTitle = canvassTitle
            setBindMenuData(
                getMenuDatas(
                    context,
                    entity,
                    spaceId,
                    screenName,
                    videoId,
                    entityTitle
                )
            )
            // Extras carry the video title, type and id, the entity id and the position given by
            // the adapter.
            setExtras(Bundle().apply {
                putString("content_title", data.video.title)
                putString("content_type", data.video.type)
                putString("content_id", data.videoId)
                putString("entity_id", entity.entityId)
                putInt("position", position)
            })
        }
        entityCardViewHolder.apply {
            bind(model, true, itemView, screenName, spaceId, null)
            showInnerOnly(isLandscape)
            bindFollowEvent(
                LogFollowEvent(entity.host?.type, spaceId, screenName)
            )
        }.run {
            vodStreamVideoHolder.apply {
                setLandscape(isLandscape)
                bindAutoPlayManagerForVodStream(autoPlayManager)
            }
        }
        // Challenge state is drawn from both record sets for this video id.
        challengeView.setData(videoActionRecords, videoTimeRecords, data.videoId, adapterPosition)
    }

    /**
     * Read from the inner video holder rather than from the bound data, and may be null.
     */
    val videoId: String?
        get() = vodStreamVideoHolder.getVideoId()

    val isVideoCompletelyVisible: Boolean
        get() = vodStreamVideoHolder.isVideoCompletelyVisible()

    fun onChallengeActionChanged(actionRecords: VideoActionRecords?, timeRecords: VideoTimeRecords?) {
        // Ignored until bind has stored data.
        data?.videoId?.let {
            challengeView.setData(actionRecords, timeRecords, it, adapterPosition)
        }
    }

    fun onOrientationChange(isLandscape: Boolean) {
        // Both the card layout and the player follow the new orientation.
        entityCardViewHolder.showInnerOnly(isLandscape)
        vodStreamVideoHolder.setLandscape(isLandscape)
    }

    fun onRecycled() {
        entityCardViewHolder.recycled()
        vodStreamVideoHolder.recycled()
    }

    fun onVideoPlayTimeChanged(
        videoActionRecords: VideoActionRecords?,
        videoTimeRecords: VideoTimeRecords?
    ) {
        // Ignored until bind has stored data.
        data?.videoId?.let {
            challengeView.onVideoPlayTimeChanged(
                videoActionRecords,
                videoTimeRecords,
                it,
                adapterPosition
            )
        }
    }

    fun setOverlayFading(isFading: Boolean) {
        // Fading restores the same initialFadingAlpha applied in init; not fading sets alpha 0,
        // which makes the overlay invisible.
        if (isFading) {
            fadeOverlay.alpha = initialFadingAlpha
        } else {
            fadeOverlay.alpha = 0.0f
        }
    }

    /**
     * Click listener for video challenge UI.
     */
    interface ClickListener {
        fun onVideoChallengeTaskButtonClicked(data: VodStreamVideoData)
    }
}
