/*
 * Binds a video stream item to a row showing title, provider, relative time, comment count,
 * thumbnail and an inline player that is registered with a shared controller. The base bind runs
 * first: it records the item and applies either a forced theme or updateItemState, which colours
 * the text and picks thumbnail or player. This bind then fills the text and points the player at
 * the video's media. partialBind reruns only the state step for a matching content id.
 * onViewRecycled releases the player's media when the row is reused.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.utils.DateUtil
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.stream.makeRoundRectOutline

class VideoItemViewHolder(itemView: View, listener: EventListener, videoStreamPlayerController: AbuVideoStreamPlayerController) :
    StreamTypeViewHolder<StreamAdapterItem.VideoItem>(itemView, listener) {

    interface EventListener : StreamTypeViewHolder.EventListener

    private val root: ConstraintLayout = itemView.findViewById(R.id.newsland_stream_video_root)

    // video detail
    private val timeTv: TextView = itemView.findViewById(R.id.newsland_stream_video_item_time)
    private val titleTv: TextView = itemView.findViewById(R.id.newsland_stream_video_item_title)
    private val providerTv: TextView = itemView.findViewById(R.id.newsland_stream_video_item_provider_name)
    private val thumbnailIv: ImageView = itemView.findViewById(R.id.newsland_stream_video_thumbnail)
    private val thumbnailPlayIv: ImageView = itemView.findViewById(R.id.newsland_stream_video_play)

    /**
     * Overrides the base holder's comment view; updateItemState tints it.
     */
    override val commentView: CommentView = itemView.findViewById(R.id.newsland_stream_video_item_comment_count)

    private val playerView: AbuPlayerView = itemView.findViewById(R.id.newsland_stream_video)

    init {
        playerView.makeRoundRectOutline()

        // Registration happens once per holder, not once per bind. The same player view is reused
        // across items, and bind only swaps its media source.
        videoStreamPlayerController.register(playerView)

        // dispatch click to listener
        playerView.setOnClickListener {
            // The player gets its own listener so that a tap on it reports the same click as a tap
            // on the rest of the row.
            listener.onStreamItemClicked(item, item.streamContent)
        }
    }

    //region view binder

    override fun updateItemState(item: StreamAdapterItem.VideoItem) {
        super.updateItemState(item)

        // In every colour choice below, content feedback wins over read. With both true, or
        // feedback alone, the title is tertiary. With read alone it is secondary, and with neither
        // it is primary.
        val hasContentFeedback = item.streamContent.hasContentFeedback
        val read = item.streamContent.isRead

        providerTv.setTextColor(
            when {
                hasContentFeedback -> color(R.color.common_text_tertiary_color)
                // The provider and time use tertiary for both feedback and read, so only the title
                // tells the two states apart.
                read -> color(R.color.common_text_tertiary_color)
                else -> color(R.color.common_text_secondary_color)
            }
        )

        titleTv.setTextColor(
            when {
                hasContentFeedback -> color(R.color.common_text_tertiary_color)
                read -> color(R.color.common_text_secondary_color)
                else -> color(R.color.common_text_primary_color)
            }
        )

        timeTv.setTextColor(
            when {
                hasContentFeedback -> color(R.color.common_text_tertiary_color)
                read -> color(R.color.common_text_tertiary_color)
                else -> color(R.color.common_text_secondary_color)
            }
        )

        // The comment view takes the colour resource id, while the text views take resolved
        // colours.
        commentView.setTintColor(
            when {
                hasContentFeedback -> R.color.common_text_tertiary_color
                read -> R.color.common_text_tertiary_color
                else -> R.color.common_text_secondary_color
            }
        )

        // video
        if (hasContentFeedback) {
            // show image only
            item.streamContent.getThumbnailUrlByTag(StreamAdapterItem.ThumbnailResolution.STORY_BIG)?.let { img ->
                ImageLoader.load(img)
                    .centerCrop()
                    .defaultPlaceholder()
                    .roundCorner(pixelOffset(R.dimen.entity_p13n_stream_video_radius))
                    .into(thumbnailIv)
            }

            // Without a STORY_BIG URL the image load is skipped, but the thumbnail and play icon
            // are still shown.
            showThumbnail(true)
            // The player is only hidden here. The media source set in bind stays attached.
            playerView.isVisible = false
        } else {
            // show video
            showThumbnail(false)
            playerView.isVisible = true
        }
    }

    override fun bind(data: StreamAdapterItem.VideoItem) {
        // The state colours and visibility are applied inside super.bind, before the text and
        // media below are filled.
        super.bind(data)

        with(data.streamContent) {

            titleTv.text = title
            // A null provider writes an empty string, so text from a previously bound item is
            // cleared.
            providerTv.text = provider ?: ""

            // publishTime is in seconds, for example 1_700_000_000 becomes 1_700_000_000_000 ms.
            // The spacer for defaultLeastCount is appended after the date. A null time sets the
            // text to null.
            timeTv.text = publishTime?.let(Number::toLong)?.let { publishTime ->

                DateUtil.getRelativeDateTimeString(
                    timeTv.context,
                    publishTime * 1000 // convert seconds to milliseconds
                ).toString() + getSpaceBetweenTimeAndComment(defaultLeastCount)
            }

            (playerView.playerViewBehavior as AbuVideoStreamPlayerBehavior).setDebugInfo(this.title.take(4))

            // Each bind replaces the previous item's source with one identified by this video's
            // uuid.
            playerView.setMediaSource(SapiMediaItem().apply {
                mediaItemIdentifier = SapiMediaItemIdentifier.builder().id(item.video.uuid).build()
                experienceName = "feed-content"
            })

        }
    }

    override fun partialBind(payloads: List<Any>) {
        super.partialBind(payloads)

        // Only the first payload is checked, and only when it is a Bundle.
        val payBundle = payloads.getOrNull(0) as? Bundle
        payBundle?.let {
            // A matching id reruns updateItemState directly, without the forced-theme check that
            // the base bind makes. A different id changes nothing.
            if (payBundle.getString("key_need_partial_refresh_content_id") == item.streamContent.id) {
                updateItemState(item)
            }
        }

    }

    fun onViewRecycled() {
        // The holder never calls this itself; whoever recycles the row must call it to drop the
        // player's media.
        playerView.clearMediaSource()
    }

    private fun showThumbnail(show: Boolean) {
        // The thumbnail and its play icon are always shown or hidden together.
        thumbnailIv.isVisible = show
        thumbnailPlayIv.isVisible = show
    }

    //endregion

    companion object {

        //region view creators

        fun create(
            parent: ViewGroup,
            listener: EventListener,
            videoStreamPlayerController: AbuVideoStreamPlayerController,
            streamStyle: StreamStyleManager.StreamStyle = CommonModule.app.streamStyleManager.streamStyle
        ): VideoItemViewHolder {
            // The layout follows the stream style, which defaults to the app-wide setting. Passing
            // false to attachToRoot leaves adding the view to the RecyclerView.
            val itemView = LayoutInflater.from(parent.context).inflate(
                when (streamStyle) {
                    StreamStyleManager.StreamStyle.NORMAL -> R.layout.item_newsland_video_wrapper
                    StreamStyleManager.StreamStyle.BIG_CARD -> R.layout.item_newsland_video_wrapper_bigcard
                },
                parent,
                false
            )
            return VideoItemViewHolder(itemView, listener, videoStreamPlayerController)
        }

        //endregion
    }
}
