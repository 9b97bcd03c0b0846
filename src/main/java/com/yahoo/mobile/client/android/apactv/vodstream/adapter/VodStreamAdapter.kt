/*
 * Feeds a RecyclerView with a paged list of video rows and native ad rows, plus a loading row that
 * LoadMoreAdapter handles. Pages arrive through onReadyToRefresh and onReadyToAppend. These copy
 * the data into list and mix in ad units from the current ad, spaced by adsFrequency, while
 * usedAdsCount tracks how many units are consumed. If the ad arrives after the first page, its
 * setter builds the ad-inserted list and a DiffUtil result in a coroutine and applies them only if
 * list has kept its size. Orientation, light-up, challenge-action and play-time changes are sent
 * as ItemChangeInfo payloads, so holders update only the affected views instead of rebinding.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.core.utils.ListInsertFrequency
import com.yahoo.mobile.client.android.abu.core.view.adapter.LoadMoreAdapter
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamAdData
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamAdapterData
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.viewholder.VideoViewHolder
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.viewholder.VodStreamVideoHolder
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.viewholder.VodYMadLiteViewHolder
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoTimeRecords
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val VIEW_TYPE_LOAD = 1
private const val VIEW_TYPE_VIDEO = 2
private const val VIEW_TYPE_AD = 3

class VodStreamAdapter(
    private val coroutineScope: CoroutineScope,
    private val autoPlayManager: AutoPlayManager<*>,
    private val initialFadingAlpha: Float,
    private val adsFrequency: ListInsertFrequency,
    private val clickListener: ClickListener,
) : LoadMoreAdapter<RecyclerView.ViewHolder, VodStreamAdapterData>() {

    /**
     * Backing rows in display order, excluding the loading row. When an ad diff is applied, this
     * is reassigned to the exact list the diff was computed against rather than mutated.
     */
    private var list = mutableListOf<VodStreamAdapterData>()

    /**
     * Latest records pushed by onVideoActionRecordsUpdated and onVideoTimeRecordsUpdated. They are
     * passed to every video bind and partial update, and may be null.
     */
    private var videoActionRecords: VideoActionRecords? = null
    private var videoTimeRecords: VideoTimeRecords? = null

    /**
     * Insert job started by the ad setter, kept so a newer ad or onAdsFetcherError can cancel it.
     */
    private var firstPageAdsInsertJob: Job? = null

    @set:MainThread
    var ad: YahooNativeAd? = null
        set(value) {
            field = value
            // Ads are inserted here only when none have been consumed yet and a page is already
            // shown. With an empty list, the page handlers place units when data arrives.
            if (value != null && usedAdsCount == 0 && list.isNotEmpty()) {
                val adUnitList = getAdsUnitList()
                if (adUnitList.isNullOrEmpty()) {
                    return
                }

                // A previous insert that is still running is cancelled, so two jobs cannot both
                // replace list.
                firstPageAdsInsertJob?.run {
                    if (isActive) {
                        cancel()
                    }
                }

                firstPageAdsInsertJob = coroutineScope.launch {
                    // A separate copy is taken before the background diff, so later main-thread
                    // changes to list cannot alter what the diff compares.
                    val oldList = getAdapterDataList()

                    val (newList, diffResult) = createAdsInsertDiff(oldList, adUnitList)

                    // The result is dropped if the job was cancelled or rows were added or removed
                    // meanwhile, because the diff would no longer describe list. For example, an
                    // append that grew list from 10 to 20 rows skips this insertion.
                    if (isActive && list.size == oldList.size) {
                        list = newList
                        // Counts the ads actually placed, which may be fewer than the units
                        // available, so later appends resume from the next unused unit.
                        usedAdsCount = newList.count { it is VodStreamAdData }
                        diffResult.dispatchUpdatesTo(this@VodStreamAdapter)
                    }
                }
            }
        }

    @set:MainThread
    var isLandscape: Boolean = false
        set(value) {
            // Only a real change notifies, so setting the same value again redraws nothing.
            if (value != field) {
                field = value
                // All items' overlay visibility changed
                notifyItemRangeChanged(
                    0,
                    getCountWithoutLoadingItem(),
                    OrientationChange,
                )
            }
        }

    var currentLightUpId: String? = null
        set(value) {
            // A new non-null id sends OverlayAlphaChange to every row. Setting null stores the
            // value without notifying, so overlays keep their state until the next full bind.
            if (value != field) {
                field = value
                value?.apply {
                    notifyItemRangeChanged(
                        0,
                        getCountWithoutLoadingItem(),
                        OverlayAlphaChange(this),
                    )
                }
            }
        }

    /**
     * Builds a copy of oldList with existing ad rows skipped and new ads inserted from position 0,
     * then computes the diff with move detection. Both steps run on Dispatchers.IO, and the new
     * list is returned paired with the diff result.
     */
    private suspend fun createAdsInsertDiff(
        oldList: List<VodStreamAdapterData>,
        adUnitList: List<YahooNativeAdUnit>,
    ) = withContext(Dispatchers.IO) {
        // Counts with a local index so the shared usedAdsCount is only set on the main thread.
        var count = 0
        val newList = adsFrequency.createListWithItemInsert(
            0,
            oldList,
            shouldCopy = { it !is VodStreamAdData },
            getInsertItem = { adUnitList.getOrNull(count)?.run {
                // Advanced only when a unit exists, so count ends at the number of ads placed;
                // once units run out, getInsertItem yields null.
                count++
                VodStreamAdData(this) }
            }
        ).toMutableList()
        val diffResult = DiffUtil.calculateDiff(
            VodStreamDiffCallback(oldList, newList),
            true,
        )
        newList to diffResult
    }

    /**
     * Index of the next unused unit in getAdsUnitList(); both insert paths read units in order
     * from here, and onAdsFetcherError resets it to 0.
     */
    private var usedAdsCount = 0

    /**
     * Main-thread counterpart of createAdsInsertDiff. It inserts ads into src from startIndex,
     * skips ad rows already in src, and advances usedAdsCount for each unit placed.
     */
    private fun createAdsInsertedList(
        startIndex: Int,
        src: List<VodStreamAdapterData>,
        adUnitList: List<YahooNativeAdUnit>,
    ): MutableList<VodStreamAdapterData> {
        return adsFrequency.createListWithItemInsert(
            startIndex,
            src,
            shouldCopy = { it !is VodStreamAdData },
            getInsertItem = { adUnitList.getOrNull(usedAdsCount)?.run {
                usedAdsCount++
                VodStreamAdData(this) }
            }
        ).toMutableList()
    }

    private fun getAdsUnitList(): List<YahooNativeAdUnit>? {
        // Takes the units of the map's first value, keeping only those whose videoSection is null.
        // The result is null when there is no ad or map, which callers treat like an empty list.
        return ad?.adUnitsMap?.values?.firstOrNull()?.filter { it.videoSection == null }
    }

    fun getCurrentLightUpPosition(): Int {
        // Returns -1 when nothing is lit up or the id is not in list, because data ids are
        // non-null strings and never equal null.
        return list.indexOfFirst { it.getAdapterDataId() == currentLightUpId }
    }

    override fun getCountWithoutLoadingItem(): Int {
        return list.size
    }

    fun getAdapterDataList(): List<VodStreamAdapterData> {
        // Returns a separate list, so callers and background diffs are unaffected by later changes
        // to list.
        return ArrayList<VodStreamAdapterData>(list.size).apply {
            this.addAll(list)
        }
    }

    fun getFirstVideoData() = list.filterIsInstance<VodStreamVideoData>().firstOrNull()

    // View types: 1 = loading, 2 = video, 3 = ad
    override fun getItemViewType(position: Int): Int {
        // LoadMoreAdapter decides the loading row before list is consulted.
        if (isItemViewTypeLoading(position)) {
            return 1
        }

        val item = list.getOrNull(position)
        // A position past the end of list falls back to the video type.
        return if (item is VodStreamAdData) 3 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoViewHolder) {
            // The video type is only returned for rows that are not VodStreamAdData, so this row
            // is expected to be VodStreamVideoData.
            val data = list[position] as VodStreamVideoData

            holder.bind(
                data = data,
                isLandscape = isLandscape,
                position = position,
                videoActionRecords = videoActionRecords,
                videoTimeRecords = videoTimeRecords,
            )

            // In portrait the overlay fades unless this row is the lit-up one; in landscape it
            // never fades.
            holder.setOverlayFading(shouldOverlayFading(data))
        } else if (holder is VodYMadLiteViewHolder) {
            val data = list[position] as VodStreamAdData
            holder.bind(data)

            holder.setOverlayFading(shouldOverlayFading(data))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload a full bind is done; otherwise every payload is applied in order, and
        // payloads other than ItemChangeInfo are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.filterIsInstance<ItemChangeInfo>().forEach { changeInfo ->
                if (holder is VideoViewHolder) {
                    onItemChange(holder, changeInfo)
                } else if (holder is VodYMadLiteViewHolder) {
                    onItemChange(holder, changeInfo)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                // A video row combines the card holder with the inner video player holder, and
                // both forward clicks to clickListener.
                VideoViewHolder(
                    EntityCardViewHolder(
                        parent.context,
                        R.layout.view_vod_stream_item,
                        parent,
                    ).apply {
                        setCallbacks(clickListener)
                    },
                    VodStreamVideoHolder(
                        context = parent.context,
                        layoutId = R.layout.view_video_wrapper_simplest,
                    ).apply {
                        setCallbacks(clickListener)
                    },
                    autoPlayManager = autoPlayManager,
                    initialFadingAlpha = initialFadingAlpha,
                    clickListener = clickListener,
                )
            }
            1 -> LoadingItemViewHolder.newInstance(parent.context, parent)
            3 -> {
                VodYMadLiteViewHolder(
                    itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.view_vod_stream_ad,
                        parent,
                        false,
                    ),
                    initialFadingAlpha,
                )
            }
            else -> {
                // Unknown view types get a loading row rather than failing.
                LoadingItemViewHolder.newInstance(parent.context, parent)
            }
        }
    }

    override fun onReadyToAppend(data: List<VodStreamAdapterData>) {
        val startIndex = list.size
         // Ads are mixed in only while unused units remain. The start index is the row count
         // before the append minus the ads consumed, e.g. 12 rows with 2 ads used gives 10.
         getAdsUnitList()?.run { if (size > usedAdsCount) {
            list.addAll(createAdsInsertedList(startIndex - usedAdsCount, data, this))
        } else {
             list.addAll(data)
         } } ?: run {
             list.addAll(data)
         }

        // Appended rows past the old end are reported as inserted; the range covers every row
        // added, including any ads added alongside.
        notifyItemRangeInserted(startIndex, list.size - startIndex)
    }

    override fun onReadyToRefresh(data: List<VodStreamAdapterData>) {
        // Existing rows are removed and reported before the new page is inserted, so the view sees
        // a full remove then insert rather than a diff.
        val size = list.size
        if (size > 0) {
            list.clear()
            notifyItemRangeRemoved(0, size)
        }

        val adUnitList = getAdsUnitList()

        if (adUnitList.isNullOrEmpty()) {
            list.addAll(data)
        } else {
            // Ads are placed from index 0 of the new page, taking units from usedAdsCount onward.
            list.addAll(createAdsInsertedList(0, data, adUnitList))
        }

        notifyItemRangeInserted(0, list.size)
    }

    fun onAdsFetcherError() {
        // The pending insert is cancelled so it cannot re-add ads after they are removed below.
        // Clearing ad inserts nothing, because its setter acts only on a non-null value.
        firstPageAdsInsertJob?.cancel()
        usedAdsCount = 0
        ad = null

        // Drop all ad items that were already inserted
        val oldList = getAdapterDataList()
        val newList = oldList.filter { it !is VodStreamAdData }.toMutableList()
        if (oldList.size != newList.size) {
            // Move detection is off because only removals happen.
            val diffResult = DiffUtil.calculateDiff(VodStreamDiffCallback(oldList, newList), false)
            // list is swapped before dispatch, so the adapter's size and rows already match the
            // diff when RecyclerView receives the updates.
            list = newList
            diffResult.dispatchUpdatesTo(this)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if (holder is VideoViewHolder) {
            // Tells the action records that this video left the window; holders whose video id is
            // null are skipped.
            holder.videoId?.let { videoActionRecords?.onViewDetached(it) }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        (holder as? VideoViewHolder)?.onRecycled()
    }

    /**
     * False when nothing is lit up or when the lit-up id belongs to a video row.
     */
    fun isCurrentLightUpAnAd(): Boolean =
        list.firstOrNull { it.getAdapterDataId() == currentLightUpId } is VodStreamAdData

    @MainThread
    fun onVideoActionRecordsUpdated(records: VideoActionRecords?) {
        videoActionRecords = records
        // Every row except the loading row gets a VideoActionChange payload; ad rows ignore it.
        notifyItemRangeChanged(
            0,
            getCountWithoutLoadingItem(),
            VideoActionChange
        )
    }

    @MainThread
    fun onVideoTimeRecordsUpdated(records: VideoTimeRecords?) {
        videoTimeRecords = records
        // With no records, all rows are refreshed. With records, only the row of the last updated
        // video is refreshed, and nothing is when lastUpdatedId is null.
        if (records == null) {
            notifyItemRangeChanged(
                0,
                getCountWithoutLoadingItem(),
                VideoPlayTimeChange
            )
            return
        }

        val lastUpdatedId = records.lastUpdatedId ?: return

        // If no video matches, there is nothing to refresh.
        val index = list.indexOfFirst { (it as? VodStreamVideoData)?.videoId == lastUpdatedId }
        if (index >= 0) {
            notifyItemChanged(
                index,
                VideoPlayTimeChange
            )
        }
    }

    private fun onItemChange(holder: VideoViewHolder, changeInfo: ItemChangeInfo) {
        when (changeInfo) {
            is OrientationChange -> {
                holder.onOrientationChange(isLandscape)
            }
            is OverlayAlphaChange -> {
                // Same rule as shouldOverlayFading, but matched against the holder's own video id
                // rather than the row data.
                holder.setOverlayFading(
                    !isLandscape &&
                        holder.videoId != changeInfo.lightUpId,
                )
            }
            is VideoActionChange -> {
                holder.onChallengeActionChanged(videoActionRecords, videoTimeRecords)
            }
            is VideoPlayTimeChange -> {
                holder.onVideoPlayTimeChanged(videoActionRecords, videoTimeRecords)
            }
        }
    }

    private fun onItemChange(holder: VodYMadLiteViewHolder, changeInfo: ItemChangeInfo) {
        when (changeInfo) {
            is OrientationChange -> {
                holder.onOrientationChange(isLandscape)
            }
            is OverlayAlphaChange -> {
                // Ads are matched by creative id, which is also the id that VodStreamAdData
                // reports.
                holder.setOverlayFading(
                    !isLandscape &&
                        holder.getAdCreativeId() != changeInfo.lightUpId,
                )
            }
            // Challenge action and play time changes concern video items only.
            else -> {}
        }
    }

    /**
     * Fades only in portrait and only rows other than the lit-up one. For example, with the second
     * video lit up, every other row fades.
     */
    private fun shouldOverlayFading(data: VodStreamAdapterData) =
        !isLandscape &&
            data.getAdapterDataId() != currentLightUpId

    /**
     * One listener type covering card clicks, inner video callbacks and challenge task clicks, so
     * a single object can be handed to every holder.
     */
    interface ClickListener :
        EntityCardViewHolder.ViewClickCallbacks,
        VodStreamVideoHolder.Callbacks,
        VideoViewHolder.ClickListener
}
