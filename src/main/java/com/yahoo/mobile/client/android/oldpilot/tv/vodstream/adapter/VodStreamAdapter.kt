/*
 * Drives a RecyclerView stream of video cards and Taboola ad slots, and computes list diffs on a
 * background executor. Each video row is built from a card holder, a player holder and a challenge
 * holder, all wired to one EventListener. The lit-up id, orientation and challenge records live on
 * the adapter. Setters and update methods store the new value first, then post a typed
 * ItemChangeInfo payload that the payload bind routes to VideoViewHolder for a partial refresh.
 * Watch-time updates refresh only the last updated video, unless its progress was marked hidden.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdView
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelContainer
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamTaboolaAdData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VideoViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VodStreamPlayerViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder.VodStreamTaboolaAdViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.VODChallengeControlType
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoWatchTimeRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh.MemberPanelVH
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh.VODChallengeVH
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh.VideoChallengeVH
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.view.VideoChallengeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Executor

/**
 * List diffs run on diffCalcExecutor, which defaults to the Default dispatcher's executor, so
 * submitted lists are compared off the main thread.
 */
class VodStreamAdapter(
    private val videoStreamPlayerController: AbuVideoStreamPlayerController,
    private val initialFadingAlpha: Float,
    private val challengeControlType: VODChallengeControlType,
    private val eventListener: EventListener,
    diffCallback: VodStreamDiffCallback = VodStreamDiffCallback(),
    diffCalcExecutor: Executor = Dispatchers.Default.asExecutor()
) : ListAdapter<VodStreamAdapterData, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder<VodStreamAdapterData>(diffCallback)
        .setBackgroundThreadExecutor(diffCalcExecutor)
        .build()
) {

    // region VodStream InterIds

    /**
     * Current lighted up video ID.
     */
    var currentLightUpId: String? = null
        set(value) {
            // Setting the same id again posts nothing. Setting null stores it but posts no
            // payload, so rows keep their current fading until they are rebound.
            if (value != field) {
                field = value
                value?.also {
                    // The whole range is notified because both the previously lit row and the new
                    // one must change; each holder compares its own videoId with this id.
                    notifyItemRangeChanged(0, itemCount, OverlayAlphaChange(value))
                }
            }
        }

    /**
     * Passed to member panel view holders when they are created.
     */
    var isVodChallengeValid: Boolean = true

    /**
     * Landscape also turns off overlay fading, both on full binds and when OverlayAlphaChange
     * payloads are handled.
     */
    var isLandscape: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                notifyItemRangeChanged(0, itemCount, OrientationChange)
            }
        }

    /**
     * Returns false whatever the current item is.
     */
    val isCurrentLightUpAnAd: Boolean
        get() = false

    // endregion

    /**
     * Video challenge.
     */
    private var videoActionRecords: VideoActionRecords? = null

    /**
     * Video challenge.
     */
    private var videoWatchTimeRecords: VideoWatchTimeRecords? = null

    /**
     * Items whose challenge view progress is hidden; watch-time updates skip them.
     */
    private var challengeViewProgressHiddenItems: MutableSet<VodStreamVideoData> = mutableSetOf()

    override fun getItemViewType(position: Int): Int {
        // getOrNull makes an out-of-range position fall back to the video type instead of
        // throwing; any other data type is also treated as a video row.
        return when (currentList.getOrNull(position)) {
            is VodStreamVideoData -> VIEW_TYPE_VIDEO
            is VodStreamTaboolaAdData -> VIEW_TYPE_AD_TABOOLA
            else -> VIEW_TYPE_VIDEO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_VIDEO -> {
                val context = parent.context
                // The findViewById lookups below depend on this choice: the challenge-view branch
                // looks up video_challenge_view and the other branch looks up video_member_panel.
                val layoutId = if (challengeControlType == VODChallengeControlType.VIDEO_CHALLENGE_VIEW) {
                    R.layout.entity_view_vod_stream_item_with_video_challenge_view
                } else {
                    R.layout.entity_view_vod_stream_item_with_member_panel
                }
                val tvCardViewHolder =
                    TvCardViewHolder(context, layoutId, parent).apply {
                        callbacks = eventListener
                    }
                val playerViewHolder = VodStreamPlayerViewHolder(
                    context,
                    R.layout.entity_view_vod_stream_playerview,
                    videoStreamPlayerController
                ).apply {
                    callbacks = eventListener
                }
                val vh: VODChallengeVH<*> = if (challengeControlType == VODChallengeControlType.VIDEO_CHALLENGE_VIEW) {
                    val view = tvCardViewHolder.itemView.findViewById<VideoChallengeView>(R.id.video_challenge_view)
                    VideoChallengeVH(view, eventListener)
                } else {
                    val memberPanelContainer = tvCardViewHolder.itemView.findViewById<MemberPanelContainer>(
                        R.id.video_member_panel
                    )
                    // isVodChallengeValid is read only here, so changing it later affects only
                    // holders created afterwards.
                    MemberPanelVH(memberPanelContainer, isVodChallengeValid, eventListener)
                }
                VideoViewHolder(tvCardViewHolder, playerViewHolder, initialFadingAlpha, vh)
            }

            VIEW_TYPE_AD_TABOOLA -> VodStreamTaboolaAdViewHolder.create(parent)

            else -> LoadingItemViewHolder.newInstance(parent.context, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is VideoViewHolder -> {
                item as VodStreamVideoData
                holder.bind(
                    item,
                    isLandscape,
                    position,
                    videoActionRecords,
                    videoWatchTimeRecords
                )
                // Fading is recomputed from the adapter's current state on every full bind, so a
                // recycled holder picks up the latest lit-up id and orientation.
                holder.setOverlayFading(shouldOverlayFading(item))
            }

            is TaboolaStreamAdView<*> -> (item as? VodStreamTaboolaAdData)?.let {
                // The lambda lets the ad view ask for a full rebind of the given position.
                holder.bindView(it.streamAdManagerRequest, position) { changedPosition ->
                    notifyItemChanged(changedPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // An empty list means a full bind, for example for a new item or for a notifyItemChanged
        // call without a payload, such as the ad view's callback.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Every payload is handled in order; RecyclerView merges several pending payloads
            // into one list.
            payloads.filterIsInstance<ItemChangeInfo>().forEach { itemChangeInfo ->
                when (holder) {
                    is VideoViewHolder -> {
                        onItemChange(holder, itemChangeInfo)
                    }
                }
            }
        }
    }

    private fun onItemChange(videoVH: VideoViewHolder, itemChangeInfo: ItemChangeInfo) {
        when (itemChangeInfo) {
            is OrientationChange -> {
                videoVH.onOrientationChange(isLandscape)
            }

            is OverlayAlphaChange -> {
                // Same rule as shouldOverlayFading, checked against the payload's id. In portrait
                // with "b" lit up, row "a" fades and row "b" does not; in landscape no row fades.
                videoVH.setOverlayFading(!isLandscape && videoVH.videoId != itemChangeInfo.lightUpId)
            }

            is VideoActionChange -> {
                videoVH.onChallengeActionChanged(videoActionRecords, videoWatchTimeRecords)
            }

            is VideoPlayTimeChange -> {
                videoVH.onVideoPlayTimeChanged(videoActionRecords, videoWatchTimeRecords)
            }
        }
    }

    /**
     * Compares adapterDataId, while the payload path compares the holder's videoId with the same
     * lit-up id.
     */
    private fun shouldOverlayFading(videoData: VodStreamAdapterData) =
        !isLandscape && videoData.adapterDataId != currentLightUpId

    fun onVideoActionRecordsUpdated(videoActionRecords: VideoActionRecords?) {
        this.videoActionRecords = videoActionRecords
        // Action records affect every row, so all rows get a VideoActionChange payload.
        notifyItemRangeChanged(0, itemCount, VideoActionChange)
    }

    fun onVideoChallengeViewProgressHidden(data: VodStreamVideoData) {
        // Entries stay until watch-time records are set to null, and they are matched with equals.
        this.challengeViewProgressHiddenItems.add(data)
    }

    /**
     * Stores the watch-time records and refreshes the items they affect.
     */
    fun onVideoWatchTimeRecordsUpdated(videoWatchTimeRecords: VideoWatchTimeRecords?) {
        this.videoWatchTimeRecords = videoWatchTimeRecords
        val records = videoWatchTimeRecords
        if (records == null) {
            // Null records reset the hidden set and refresh every row.
            challengeViewProgressHiddenItems.clear()
            notifyItemRangeChanged(0, itemCount, VideoPlayTimeChange)
        } else {
            // Otherwise only the single video named by lastUpdatedId is refreshed; a null id
            // refreshes nothing.
            val id = records.lastUpdatedId
            if (id != null) {
                val lastUpdatedItemPos =
                    currentList.indexOfFirst { (it as? VodStreamVideoData)?.videoId == id }
                if (lastUpdatedItemPos == -1) {
                    // Nothing to do.
                } else {
                    val itemData = getItem(lastUpdatedItemPos)
                    // Rows whose progress was hidden get no VideoPlayTimeChange payload.
                    if (itemData in challengeViewProgressHiddenItems) {
                        return
                    }

                    notifyItemChanged(lastUpdatedItemPos, VideoPlayTimeChange)
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // super runs first; holder.onRecycled then lets the video row release its own per-item
        // state.
        super.onViewRecycled(holder)
        when (holder) {
            is VideoViewHolder -> holder.onRecycled()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is VideoViewHolder -> {
                // Tells the action records that the view for this video left the window; nothing
                // is reported when either the id or the records are null.
                holder.videoId?.let { videoActionRecords?.onViewDetached(it) }
            }
        }
    }

    /**
     * Callbacks for the view holders created by this adapter.
     */
    interface EventListener : TvCardViewHolder.ViewClickCallbacks,
        VodStreamPlayerViewHolder.Callbacks,
        VideoChallengeVH.VideoChallengeViewEventListener,
        MemberPanelVH.MemberPanelEventListener

    val currentLightUpPosition: Int
        get() {
            // Returns -1 when no item's adapterDataId equals currentLightUpId.
            return currentList.indexOfFirst { it.adapterDataId == currentLightUpId }
        }
    val adapterDataList: List<VodStreamAdapterData>
        get() {
            // map builds a new list, so callers get a snapshot that later submissions do not
            // change.
            return currentList.map { it }
        }


    companion object {
        /**
         * These values only need to differ from each other; any other viewType falls through to
         * the loading holder.
         */
        private const val VIEW_TYPE_VIDEO = 2
        private const val VIEW_TYPE_AD_TABOOLA = 4
    }
}
