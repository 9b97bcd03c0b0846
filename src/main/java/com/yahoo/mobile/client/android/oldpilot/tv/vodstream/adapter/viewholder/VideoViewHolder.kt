/*
 * Adapts one VOD stream video card to a RecyclerView row by composing a card view holder, an inner
 * player view holder and a challenge view holder. At construction the player holder is installed
 * inside the card and the fade overlay starts at its initial alpha. bind fills the card's view
 * model with menu data and a correlation bundle, then hands it to the card, the player and the
 * challenge view. Later orientation, playback-time and challenge updates are forwarded to the same
 * holders with the current adapter position, and onRecycled releases the card and player before
 * the row is rebound.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.getMenuDatasForTVItems
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodI13nUtil
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoWatchTimeRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh.VODChallengeVH

class VideoViewHolder(
    private val tvCardViewHolder: TvCardViewHolder,
    private val vodStreamPlayerViewHolder: VodStreamPlayerViewHolder,
    private val initialFadingAlpha: Float,
    private val challengeVH: VODChallengeVH<*>
) : RecyclerView.ViewHolder(tvCardViewHolder.itemView) {

    /**
     * Last item passed to bind; null until the first bind.
     */
    private var data: VodStreamVideoData? = null

    init {
        // Runs at construction, so the player holder is already the card's inner holder when bind
        // later calls tvCardViewHolder.bind.
        tvCardViewHolder.innerViewHolder = vodStreamPlayerViewHolder
    }

    /**
     * Starts at initialFadingAlpha; setOverlayFading switches between that value and fully
     * transparent.
     */
    private val fadeOverlay: View = tvCardViewHolder.itemView.findViewById<View>(R.id.fade_overlay).apply {
        alpha = initialFadingAlpha
    }

    /**
     * The correlation bundle records the passed position, while the challenge view receives
     * bindingAdapterPosition. In landscape the challenge view's parent is set to GONE and the card
     * shows only its inner player.
     */
    fun bind(
        data: VodStreamVideoData, isLandscape: Boolean,
        position: Int, videoActionRecords: VideoActionRecords?, videoWatchTimeRecords: VideoWatchTimeRecords?
    ) {
        this.data = data
        val context = itemView.context
        val model = data.streamCardViewModel
        val video = model.video
        val screenName = VodI13nUtil.screenName
        val spaceId = VodI13nUtil.spaceId
        val videoId = data.videoId

        // Menu entries are rebuilt on every bind; a missing canvassTitle is passed as an empty
        // string.
        model.bindMenuData = getMenuDatasForTVItems(
            context,
            video, spaceId,
            screenName, videoId, model.canvassTitle ?: ""
        )

        // Title, type, ids and list position for this card, attached to the model as extras before
        // the card binds it.
        val correlationInfo = Bundle().apply {
            putString("content_title", data.video.title)
            putString(
                "content_type",
                data.video.type
            )
            putString("content_id", data.videoId)
            putString("entity_id", video.host.id)
            putInt("position", position)
        }

        model.extras = correlationInfo
        tvCardViewHolder.bind(model, true, itemView, screenName, spaceId, null)
        // The card is bound first, then the layout mode and the player's landscape state are
        // applied for this orientation.
        tvCardViewHolder.showInnerOnly(isLandscape)
        vodStreamPlayerViewHolder.setLandscape(isLandscape)
        (challengeVH.view.parent as? View)?.visibility = if (isLandscape) View.GONE else View.VISIBLE
        challengeVH.onBind(data, videoActionRecords, videoWatchTimeRecords, bindingAdapterPosition, spaceId)
    }

    val playerView: AbuPlayerView
        get() = vodStreamPlayerViewHolder.playerView

    val videoId: String?
        get() = vodStreamPlayerViewHolder.videoId

    fun isVideoCompletelyVisible(): Boolean = vodStreamPlayerViewHolder.isVideoCompletelyVisible()

    fun onChallengeActionChanged(actionRecords: VideoActionRecords?, videoWatchTimeRecords: VideoWatchTimeRecords?) {
        challengeVH.onChallengeActionChanged(actionRecords, videoWatchTimeRecords, bindingAdapterPosition)
    }

    /**
     * Applies the same orientation changes as bind without rebinding data, so a bound row can
     * follow a rotation.
     */
    fun onOrientationChange(isLandscape: Boolean) {
        tvCardViewHolder.showInnerOnly(isLandscape)
        (challengeVH.view.parent as? View)?.visibility = if (isLandscape) View.GONE else View.VISIBLE
        vodStreamPlayerViewHolder.setLandscape(isLandscape)
    }

    /**
     * Clears the card and, through the player holder, its media source; data and the challenge
     * view are left as they are.
     */
    fun onRecycled() {
        tvCardViewHolder.recycled()
        vodStreamPlayerViewHolder.recycled()
    }

    fun onVideoPlayTimeChanged(videoActionRecords: VideoActionRecords?, videoWatchTimeRecords: VideoWatchTimeRecords?) {
        challengeVH.onVideoPlayTimeChanged(videoActionRecords, videoWatchTimeRecords, bindingAdapterPosition)
    }

    /**
     * For example, with initialFadingAlpha 0.5 the overlay switches between 0.5 when fading and 0
     * otherwise.
     */
    fun setOverlayFading(isFading: Boolean) {
        if (isFading) {
            fadeOverlay.alpha = initialFadingAlpha
        } else {
            fadeOverlay.alpha = 0f
        }
    }
}
