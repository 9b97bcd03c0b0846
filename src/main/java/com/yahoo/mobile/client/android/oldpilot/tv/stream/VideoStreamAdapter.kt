/*
 * Shows a mixed vertical stream of video rows, retry hints, category entries and ad rows in a
 * ListAdapter whose list diffs run on the given executor through VideoStreamDiffCallback.
 * getItemViewType maps each data subclass to a view-type constant, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder casts the item back to the type that the holder expects.
 * The vodHistoryEntities field is shared state: setting it posts a VodHistoryUpdate payload to
 * video rows, and the payload overload of onBindViewHolder sends that to the holder without a full
 * rebind. When forceDark is true, the dark layout is chosen wherever one exists.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdView
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategoryEntryData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamRetryHintData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamTaboolaAdData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamCategoryEntryViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamHolder
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamRetryHintHolder
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamTaboolaAdViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamTvCardHolder
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamVideoHolder
import java.util.concurrent.Executor

/**
 * RecyclerView adapter for displaying video stream entries.
 */
class VideoStreamAdapter(
    private val videoStreamPlayerController: AbuVideoStreamPlayerController,
    private val i13nInfoSupplier: VideoStreamI13nInfoSupplier,
    private val viewHolderListener: ViewHolderListener,
    diffCalcExecutor: Executor,
    private val forceDark: Boolean = false
) : ListAdapter<VideoStreamAdapterData, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(VideoStreamDiffCallback())
        .setBackgroundThreadExecutor(diffCalcExecutor)
        .build()
) {

    /**
     * Merges every holder callback interface, so one object passed to the constructor can serve
     * all row types.
     */
    interface ViewHolderListener :
        TvCardViewHolder.ViewClickCallbacks,
        VideoStreamHolder.VideoStreamHolderListener,
        VideoStreamRetryHintHolder.RetryButtonClickListener,
        VideoStreamTvCardHolder.VideoStreamEntityCardHolderListener,
        VideoStreamCategoryEntryViewHolder.VideoStreamCategoryEntryViewHolderEventListener

    /**
     * May be null, and is passed to holders as it is; items bound later read this field during
     * their full bind.
     */
    var vodHistoryEntities: List<VodHistoryEntity>? = null
        set(value) {
            field = value

            // Only video items whose episodes are non-null get the payload, so other rows are left
            // untouched.
            currentList.forEachIndexed { index, data ->
                if (data is VideoStreamVideoData && data.video.episodes != null) {
                    notifyItemChanged(index, VodHistoryUpdate)
                }
            }
        }

    /**
     * Marker payload; the payload overload of onBindViewHolder matches it by type to take the
     * history-only update path.
     */
    object VodHistoryUpdate

    /**
     * The values only need to be distinct from each other; each one pairs a data subclass in
     * getItemViewType with a holder in onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_VIDEO = 2
        private const val VIEW_TYPE_RETRY = 100
        private const val VIEW_TYPE_CATEGORY = 4
        private const val VIEW_TYPE_AD_TABOOLA = 5
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // A video row combines a card holder and a player holder, and VideoStreamVideoHolder
            // wraps the pair.
            VIEW_TYPE_VIDEO -> {
                val context = parent.context
                val itemLayout = if (forceDark)
                    R.layout.entity_view_p13n_stream_item_dark
                else R.layout.entity_view_p13n_stream_item
                val videoStreamTvCardHolder = VideoStreamTvCardHolder(
                    context,
                    itemLayout,
                    forceDark,
                    parent,
                    i13nInfoSupplier.episodeI13nEventParams,
                    viewHolderListener
                )
                videoStreamTvCardHolder.callbacks = viewHolderListener
                val videoViewHolder = VideoStreamHolder(
                    parent.context,
                    R.layout.entity_view_video_stream_playerview,
                    videoStreamPlayerController,
                    viewHolderListener
                )
                videoViewHolder.callbacks = viewHolderListener
                VideoStreamVideoHolder(
                    videoStreamTvCardHolder,
                    videoViewHolder,
                    i13nInfoSupplier
                )
            }

            // The layout is inflated with attachToRoot set to false, because RecyclerView attaches
            // the item view itself.
            VIEW_TYPE_RETRY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.entity_view_p13n_stream_retry_hint, parent, false)
                VideoStreamRetryHintHolder(view, viewHolderListener, forceDark)
            }

            VIEW_TYPE_CATEGORY -> {
                val viewLayout = if (forceDark) {
                    R.layout.entity_view_item_tv_categories_dark
                } else {
                    R.layout.entity_view_item_tv_categories
                }
                val view = LayoutInflater.from(parent.context).inflate(viewLayout, parent, false)
                VideoStreamCategoryEntryViewHolder(
                    view,
                    viewHolderListener,
                    forceDark
                )
            }

            // Built by the holder's own factory, which receives no forceDark flag.
            VIEW_TYPE_AD_TABOOLA -> {
                VideoStreamTaboolaAdViewHolder.create(parent)
            }

            else -> {
                LoadingItemViewHolder.newInstance(parent.context, parent, forceDark)
            }
        }
    }

    /**
     * Each cast relies on getItemViewType having paired this position's data with this holder
     * type; a mismatch would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)

        when (holder) {
            is VideoStreamVideoHolder -> {
                data as VideoStreamVideoData
                // Receives the current history list, so a full bind already shows history that was
                // set before this row appeared.
                holder.bind(data, position, vodHistoryEntities)
            }

            is VideoStreamRetryHintHolder -> {
                data as VideoStreamRetryHintData
                holder.bind(data)
            }

            is VideoStreamCategoryEntryViewHolder -> {
                data as VideoStreamCategoryEntryData
                holder.bindData(data)
            }

            is TaboolaStreamAdView<*> -> {
                // Uses a safe cast, so a mismatched item leaves the ad row unbound instead of
                // throwing; the ad view gets notifyItemChanged so it can ask for its own position
                // to be rebound.
                val adData = data as? VideoStreamTaboolaAdData
                adData?.let {
                    holder.bindView(
                        adData.streamAdManagerRequest,
                        position,
                        ::notifyItemChanged
                    )
                }
            }

            else -> {
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView passes an empty list when the change carried no payload, including
        // notifyItemChanged(position, null), so those changes fall back to a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // Only the first payload is checked; any other payload, or a non-video holder, leaves the
        // view as it is.
        when (payloads.firstOrNull()) {
            is VodHistoryUpdate -> {
                when (holder) {
                    is VideoStreamVideoHolder -> holder.onVodHistoryUpdated(vodHistoryEntities)
                }
            }
            else -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any data subclass not listed here throws a DeveloperError that names the position and
        // the item.
        return when (val data = getItem(position)) {
            is VideoStreamVideoData -> VIEW_TYPE_VIDEO
            is VideoStreamRetryHintData -> VIEW_TYPE_RETRY
            is VideoStreamCategoryEntryData -> VIEW_TYPE_CATEGORY
            is VideoStreamTaboolaAdData -> VIEW_TYPE_AD_TABOOLA
            else -> throw DeveloperError("pos: $position, data: $data")
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Calls super first, then lets video holders run their own recycle step.
        super.onViewRecycled(holder)
        if (holder is VideoStreamVideoHolder) {
            holder.onRecycled()
        }
    }

    /**
     * Disable the "retry" button, if it exists, before a refresh.
     */
    fun resetForRefresh() {
        // Runs through the same in-place update as setRetryButtonEnabledIfExists, so no new list
        // is submitted.
        setRetryButtonEnabledIfExists(false)
    }

    /**
     * Find the index of the given viewModel.
     * @return the index of the item if found, -1 if not found.
     */
    fun indexOf(tvVideoViewModel: TvVideoViewModel): Int {
        // Compares with ==, so equal view models match even if they are different instances; items
        // that aren't video never match.
        return currentList.indexOfFirst {
            (it as? VideoStreamVideoData)?.streamCardViewModel == tvVideoViewModel
        }
    }

    /**
     * Enable or disable the first "retry" button in the list if it exists.
     */
    private fun setRetryButtonEnabledIfExists(enabled: Boolean) {
        // The predicate changes isButtonEnabled on the data object itself, and indexOfFirst stops
        // at the first retry item, so later retry items keep their state.
        val currentList = this.currentList
        val retryPosition = currentList.indexOfFirst { data ->
            if (data is VideoStreamRetryHintData) {
                data.isButtonEnabled = enabled
                true
            } else {
                false
            }
        }

        // No new list is submitted, so the differ sees no change; this explicit notify is what
        // redraws the row.
        if (retryPosition != -1) {
            // A null payload results in a full bind of the retry row, which reads the updated
            // flag.
            notifyItemChanged(retryPosition, null)
        }
    }

    fun getAdapterDataList(): List<VideoStreamAdapterData> {
        // Returns a new ArrayList, so callers can change it without touching the adapter's list,
        // and later submissions don't alter it.
        return ArrayList(this.currentList)
    }
}
