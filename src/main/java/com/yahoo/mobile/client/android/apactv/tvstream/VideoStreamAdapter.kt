/*
 * A RecyclerView adapter for a paged video stream that mixes video rows, an optional retry hint
 * row and native ad rows, with the trailing loading row handled by LoadMoreAdapter. Data arrives
 * through onReadyToRefresh, which replaces the list, and onReadyToAppend, which extends it. Ad
 * rows are placed with adsFrequency. usedAdsCount records how many units of the current ad are
 * already shown, so each appended page continues from the next unit. setAd inserts ads into a list
 * already on screen by computing a diff in a coroutine and applying it on the collector's side.
 * resetForRefresh, run ahead of a refresh, blocks that insertion until onReadyToRefresh has
 * replaced the old rows.
 */
package com.yahoo.mobile.client.android.apactv.tvstream

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.core.error.DeveloperError
import com.yahoo.mobile.client.android.abu.core.utils.ListInsertFrequency
import com.yahoo.mobile.client.android.abu.core.view.adapter.LoadMoreAdapter
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.recyclerview.VideoPresentationHolder
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamAdData
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamAdapterData
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamRetryHintData
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.apactv.tvstream.viewholder.P13nVideoHolder
import com.yahoo.mobile.client.android.apactv.tvstream.viewholder.VideoStreamEntityCardHolder
import com.yahoo.mobile.client.android.apactv.tvstream.viewholder.VideoStreamHolder
import com.yahoo.mobile.client.android.apactv.tvstream.viewholder.VideoStreamRetryHintHolder
import com.yahoo.mobile.client.android.apactv.tvstream.viewholder.VideoStreamYMadLiteViewHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoStreamAdapter(
    private val lifecycle: Lifecycle,
    private val coroutineScope: CoroutineScope,
    private val autoPlayManager: TvStreamAutoPlayManager,
    private val adsFrequency: ListInsertFrequency,
    private val i13nInfoSupplier: VideroStreamI13nInfoSupplier,
    private val clickListener: ClickListener
) : LoadMoreAdapter<RecyclerView.ViewHolder, VideoStreamAdapterData>() {

    /**
     * The view type values only need to be distinct. Any value not matched in onCreateViewHolder,
     * including VIEW_TYPE_LOADING, gets a loading holder.
     */
    companion object {
        private const val VIEW_TYPE_LOADING = 1
        private const val VIEW_TYPE_RETRY_HINT = 100
        private const val VIEW_TYPE_NORMAL = 2
        private const val VIEW_TYPE_ADS_WITH_INFO_STYLE_PRESENTATION = 3
    }

    /**
     * [adDiffCalcDispatcher] is dedicated for the first page ads insertion diff calculation.
     * Default value is [Dispatchers.IO].
     */
    @VisibleForTesting
    var adDiffCalcDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * The ad currently supplying units. Ad rows come from its first ad-unit list, filtered by
     * getAdsUnitList.
     */
    private var ad: YahooNativeAd? = null
    /**
     * At most one first-page insertion runs at a time. The job is cancelled by resetForRefresh,
     * onAdsFetcherError and a new setAd.
     */
    private var firstPageAdsInsertJob: Job? = null
    /**
     * The index of the next unit to take from getAdsUnitList. It also equals the number of ad rows
     * in list, so list.size minus this value gives the count of non-ad rows.
     */
    private var usedAdsCount: Int = 0
    /**
     * The whole list is replaced in setAd and onAdsFetcherError, so no caller should keep a
     * reference to it; getAdapterDataList hands out copies.
     */
    private var list: MutableList<VideoStreamAdapterData> = mutableListOf()

    /**
     * This value indicates whether the old list refresh done or not.
     * The default is true. It is set to false in [resetForRefresh],
     * then set back to true on the list refresh at [onReadyToRefresh].
     * It prevents inserting ads into the old list in [setAd] before the new refresh is done.
     */
    private var isOldListRefreshDone = true

    // Ad insertion
    private suspend fun createAdsInsertDiff(
        oldList: List<VideoStreamAdapterData>,
        adUnitList: List<YahooNativeAdUnit>
    ): Pair<MutableList<VideoStreamAdapterData>, DiffUtil.DiffResult> =
        withContext(adDiffCalcDispatcher) {
            // Counts with a local index so the shared usedAdsCount is only set on the main thread.
            var count = 0
            // Existing ad rows are excluded by the predicate, so the frequency counts only content
            // rows. The supplier returns null once adUnitList runs out.
            val newList = adsFrequency.createListWithItemInsert(
                0,
                oldList,
                { it !is VideoStreamAdData }
            ) {
                adUnitList.getOrNull(count)?.let {
                    count++
                    VideoStreamAdData(it)
                }
            }
            // Move detection is on because inserting ads shifts every later content row.
            newList to DiffUtil.calculateDiff(VideoStreamDiffCallback(oldList, newList), true)
        }

    /**
     * Unlike createAdsInsertDiff, this runs on the caller's thread and advances the shared
     * usedAdsCount directly. startIndex tells the frequency how many content rows come before src.
     */
    private fun createAdsInsertedList(
        startIndex: Int,
        src: List<VideoStreamAdapterData>,
        adUnitList: List<YahooNativeAdUnit>
    ) = adsFrequency.createListWithItemInsert(
        startIndex,
        src,
        { it !is VideoStreamAdData }
    ) {
        adUnitList.getOrNull(usedAdsCount)?.let {
            usedAdsCount++
            VideoStreamAdData(it)
        }
    }

    /**
     * Units with a videoSection are dropped. The result is null when there is no ad or the map is
     * empty.
     */
    private fun getAdsUnitList(): List<YahooNativeAdUnit>? =
        ad?.adUnitsMap?.values?.firstOrNull()?.filter { it.videoSection == null }

    /**
     * Places more right after the first video row whose view model equals clicked. If no row
     * matches, nothing happens.
     */
    fun appendClickMoreItem(clicked: EntityVideoViewModel, more: VideoStreamVideoData) {
        val index =
            list.indexOfFirst { it is VideoStreamVideoData && it.streamCardViewModel == clicked }
        if (index == -1) {
            return
        }
        list.add(index + 1, more)
        notifyItemInserted(index + 1)
    }

    fun getAd(): YahooNativeAd? = ad

    /**
     * Returns a snapshot, so a background diff is not disturbed by later edits to list.
     */
    fun getAdapterDataList(): List<VideoStreamAdapterData> = ArrayList(list)

    // region RecyclerView.Adapter
    override fun getCountWithoutLoadingItem() = list.size

    /**
     * Positions past the end of list belong to the loading row. A data type with no view type
     * throws, so each new data class needs a branch here.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            isItemViewTypeLoading(position) -> VIEW_TYPE_LOADING
            else -> when (val it: VideoStreamAdapterData? = list.getOrNull(position)) {
                is VideoStreamAdData -> VIEW_TYPE_ADS_WITH_INFO_STYLE_PRESENTATION
                is VideoStreamVideoData -> VIEW_TYPE_NORMAL
                is VideoStreamRetryHintData -> VIEW_TYPE_RETRY_HINT
                else -> throw DeveloperError("pos: $position, data: $it")
            }
        }

    /**
     * Passing null to setAd only clears ad, because its takeIf sees a null value. Ad rows are then
     * removed, and updates are dispatched only if any were actually present.
     */
    fun onAdsFetcherError() {
        firstPageAdsInsertJob?.cancel()
        usedAdsCount = 0
        setAd(null)
        val oldList = getAdapterDataList()
        val newList = oldList.filter { it !is VideoStreamAdData }.toMutableList()
        if (oldList.size != newList.size) {
            val diffResult = DiffUtil.calculateDiff(VideoStreamDiffCallback(oldList, newList), false)
            list = newList
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * The casts depend on getItemViewType giving each holder type its matching data type. Loading
     * holders fall through the empty branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        when (holder) {
            is P13nVideoHolder -> {
                val it = list[position] as VideoStreamVideoData
                holder.bind(it, position)
            }
            is VideoStreamYMadLiteViewHolder -> {
                val it = list[position] as VideoStreamAdData
                holder.bind(it)
            }
            is VideoStreamRetryHintHolder -> {
                val it = list[position] as VideoStreamRetryHintData
                holder.bind(it)
            }
            else -> {
            }
        }.also {
            // Every holder that presents video, whatever its row type, is linked to the shared
            // auto-play manager after binding.
            if (holder is VideoPresentationHolder) {
                holder.videoPresenter?.bindAutoPlayManager(autoPlayManager)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_ADS_WITH_INFO_STYLE_PRESENTATION -> VideoStreamYMadLiteViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_p13n_stream_ad,
                    parent,
                    false
                )
            )
            // A video row combines an entity card holder and a video holder, both sending clicks
            // to the same clickListener.
            VIEW_TYPE_NORMAL -> P13nVideoHolder(
                VideoStreamEntityCardHolder(
                    parent.context,
                    R.layout.view_p13n_stream_item,
                    parent
                ).apply {
                    setCallbacks(clickListener)
                },
                VideoStreamHolder(
                    parent.context,
                    R.layout.view_video_wrapper_simplest,
                    clickListener
                ).apply {
                    setCallbacks(clickListener)
                },
                i13nInfoSupplier
            )
            VIEW_TYPE_RETRY_HINT ->
                VideoStreamRetryHintHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.view_p13n_stream_retry_hint, parent, false
                    ),
                    clickListener
                )
            else -> LoadingItemViewHolder.newInstance(parent.context, parent)
        }

    /**
     * Ads are added to the new page only while unused units remain. Example: with 12 rows, 2 ads
     * used and 5 units, startIndex is 10 and the next unit taken is index 2.
     */
    override fun onReadyToAppend(data: List<VideoStreamAdapterData>) {
        val oldStart = list.size
        when (val adsUnitList = getAdsUnitList()) {
            null -> list.addAll(data)
            else -> {
                if (adsUnitList.size > usedAdsCount) {
                    list.addAll(createAdsInsertedList(oldStart - usedAdsCount, data, adsUnitList))
                } else {
                    list.addAll(data)
                }
            }
        }
        // Every added row is reported as inserted, including ads added to the appended block.
        notifyItemRangeInserted(oldStart, list.size - oldStart)
    }

    /**
     * Removal and insertion are reported separately, so the RecyclerView sees a full replacement
     * rather than a diff.
     */
    override fun onReadyToRefresh(data: List<VideoStreamAdapterData>) {
        // Clear the old list before inserting the refreshed data.
        val oldEnd = list.size
        if (oldEnd > 0) {
            list.clear()
            notifyItemRangeRemoved(0, oldEnd)
        }

        when {
            // Ads are inserted only when data has more than adsFrequency.start rows and units
            // exist. Taking starts at usedAdsCount, which resetForRefresh sets to 0.
            data.size < adsFrequency.start + 1 || getAdsUnitList().isNullOrEmpty() ->
                list.addAll(data)
            else ->
                list.addAll(createAdsInsertedList(0, data, getAdsUnitList()!!))
        }
        notifyItemRangeInserted(0, list.size)

        // From here on setAd may insert into the new list, and the retry button disabled by
        // resetForRefresh is re-enabled.
        isOldListRefreshDone = true
        setRetryButtonEnabledIfExists(true)
    }

    /**
     * Only the first retry hint row is updated, and it is notified with no payload, so it is fully
     * rebound.
     */
    private fun setRetryButtonEnabledIfExists(isEnabled: Boolean) {
        list.indexOfFirst { it is VideoStreamRetryHintData }
            .takeIf { it != -1 }
            ?.let {
                (list[it] as VideoStreamRetryHintData).setButtonEnabled(isEnabled)
                notifyItemChanged(it, null)
            }
    }

    /**
     * Lets the video row holder release its resources when the row is recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? P13nVideoHolder)?.onRecycled()
    }

    // endregion

    fun resetForRefresh() {
        if (list.isNotEmpty()) {
            // Only an existing old list needs to wait for the new refresh
            isOldListRefreshDone = false
        }

        // Cancelling stops a pending diff from replacing list after it has been cleared for the
        // refresh.
        firstPageAdsInsertJob?.cancel()
        usedAdsCount = 0
        setAd(null)
        setRetryButtonEnabledIfExists(false)
    }

    fun setAd(value: YahooNativeAd?) {
        ad = value
        // Insertion starts only when no unit is placed yet, the list is longer than
        // adsFrequency.start and no refresh is pending. Otherwise the ad is only stored and used
        // by the next refresh or append.
        value.takeIf { usedAdsCount == 0 && list.size >= adsFrequency.start + 1 && isOldListRefreshDone }?.let {
            val adsUnitList = getAdsUnitList()
            if (adsUnitList.isNullOrEmpty()) return
            // A newer ad replaces any diff still being computed for an older one.
            firstPageAdsInsertJob?.takeIf { it.isActive }?.cancel()
            firstPageAdsInsertJob = coroutineScope.launch {
                // Calculate diff in the background thread
                val oldList = getAdapterDataList()
                createAdsInsertDiff(oldList, adsUnitList).also { (newList, diffResult) ->
                    if (!isActive) return@launch
                    // Skip if the list changed while the diff was calculated
                    if (list.size != oldList.size) return@launch

                    list = newList
                    // The ad rows in newList are recounted, because the count kept inside
                    // createAdsInsertDiff is local to the background work.
                    usedAdsCount = newList.count { it is VideoStreamAdData }
                    diffResult.dispatchUpdatesTo(this@VideoStreamAdapter)
                }
            }
        }
    }

    /**
     * A single listener object serves the entity card, video and retry hint holders.
     */
    interface ClickListener : EntityCardViewHolder.ViewClickCallbacks,
        VideoStreamHolder.VideoClickListener,
        VideoStreamRetryHintHolder.RetryButtonClickListener
}
