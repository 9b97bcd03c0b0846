/*
 * Keeps the paged video stream in nonAdSourceProvider and hands that LiveData to an AdsMerger,
 * whose merged list with ad items is what the screen observes. loadStream swaps in a new provider
 * holding the first page. loadMoreIfNeed grows the same provider, and loadClickMore splices one
 * video into its contents; each ends by setting the LiveData again so its observers see the
 * change. loadingStreamJob is shared by the first two so that only one page load runs at a time,
 * and onCleared cancels it and clears the merger.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.p13n

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.utils.ListInsertFrequency
import com.yahoo.mobile.client.android.oldpilot.entity.EntityStreamRepository
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toP13nStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamTaboolaAdData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.saveOnCompleted
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.AdsMerger
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.InflatableStreamSourceProvider
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.NonAdSourceProvider
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The personalized video stream: a first page from the p13n api, inflated page by page as the
 * user scrolls, with Taboola ads merged in. "Click more" puts another video of the clicked video's
 * provider right after it.
 */
class P13nStreamViewModel(
    private val ncpRepository: NcpVideoRepository,
    private val entityStreamRepository: EntityStreamRepository,
    adMergerDispatcher: CoroutineDispatcher,
    private val vodHistoryDbHelper: VodHistoryDbHelper,
    taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
    tabIndex: Int?,
) : ViewModel() {

    companion object {
        private const val PAGE_COUNT = 20
        private const val CLICK_MORE_PAGE_SIZE = 10
        /**
         * First position and spacing handed to ListInsertFrequency for ad slots;
         * AD_INSERT_FREQUENCY also goes into every ad request built below.
         */
        private const val AD_INSERT_FIRST_POSITION = 4
        private const val AD_INSERT_FREQUENCY = 3
        private const val AD_SAFETY_STOCK = 6
        /**
         * Loading more starts once the last visible position is within 5 of the total: with total
         * 40, position 35 gives 5 and loads, while 34 gives 6 and does not.
         */
        private const val LOAD_MORE_THRESHOLD = 5
    }

    private var loadingStreamJob: Job? = null
    private val nonAdSourceProvider = MutableLiveData<InflatableStreamSourceProvider<VideoStreamAdapterData>>()

    /**
     * The unchecked cast lets the merger read this same LiveData typed as its NonAdSourceProvider
     * base, so later assignments here reach it.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataMerger = AdsMerger(
        viewModelScope,
        adMergerDispatcher,
        nonAdSourceProvider as LiveData<NonAdSourceProvider<VideoStreamAdapterData>>,
        ListInsertFrequency(AD_INSERT_FIRST_POSITION, AD_INSERT_FREQUENCY),
        AD_SAFETY_STOCK,
        { it is VideoStreamTaboolaAdData },
        {
            VideoStreamTaboolaAdData(
                TaboolaHelper.StreamAdManagerRequest(taboolaAdUnit, tabIndex, AD_INSERT_FREQUENCY)
            )
        },
    )

    val adapterDataList: LiveData<List<VideoStreamAdapterData>> = dataMerger.adapterDataList

    val vodHistoryEntities: LiveData<List<VodHistoryEntity>>
        get() = vodHistoryDbHelper.getAllVodHistoryEntities()

    fun loadStream(context: Context, errorListener: ((Throwable) -> Unit)?) {
        // Cancelling first keeps an older load that is still running from setting its result over
        // this one later.
        loadingStreamJob?.cancel()
        loadingStreamJob = viewModelScope.launch(errorListener.toHandler()) {
            val stream = ncpRepository.fetchP13nStream(PAGE_COUNT) { it.toP13nStream(context) }
            // A new provider object replaces the whole stream, dropping inflated pages and
            // click-more insertions.
            nonAdSourceProvider.value = InflatableStreamSourceProvider(stream)
        }
        // Called without waiting for the launched fetch, so the ad request runs alongside it.
        dataMerger.fetchAdIfNeed()
    }

    fun loadMoreIfNeed(context: Context, totalCount: Int, lastVisiblePosition: Int, errorListener: ((Throwable) -> Unit)?): Boolean {
        // Job.isCompleted is also true once a cancelled job finishes, so a cancelled load does not
        // block later ones.
        if (loadingStreamJob?.isCompleted == false) return false
        if (totalCount - lastVisiblePosition > LOAD_MORE_THRESHOLD) return false
        val value = nonAdSourceProvider.value ?: return false
        if (value.inflatableStream.isAllInflated()) return false
        val appContext = context.applicationContext
        loadingStreamJob = viewModelScope.launch(errorListener.toHandler()) {
            val inflated = ncpRepository.inflate(value.inflatableStream, PAGE_COUNT) {
                VideoStreamVideoData(appContext, it.toVideo())
            }
            // inflate() has already added the new items; setting the same provider again tells
            // the observers.
            if (inflated) {
                nonAdSourceProvider.value = value
            }
        }
        // True means a load was started, not that it succeeded.
        return true
    }

    /**
     * Fetches the clicked video's provider stream and puts its first video that is not in the
     * stream yet right after the clicked one, when [canInsert] still allows it on arrival.
     */
    fun loadClickMore(context: Context, clicked: TvVideoViewModel, canInsert: () -> Boolean) {
        val appContext = context.applicationContext
        viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            // This is not tracked by loadingStreamJob, so it can overlap a page load or refresh;
            // offset 0 with size 10 asks for the provider's first ten items.
            val providerStream = entityStreamRepository.fetchProviderStream(clicked.ownerId, 0, CLICK_MORE_PAGE_SIZE)
                ?: return@launch
            // This is read after the fetch returns, so it sees the stream as it is then, for
            // example a provider that a refresh has just replaced.
            val value = nonAdSourceProvider.value ?: return@launch
            val contents = value.inflatableStream.inflatedContents
            val shownIds = contents.mapNotNull { (it as? VideoStreamVideoData)?.videoId }.toSet()
            val video = providerStream.streamList
                .filterIsInstance<StreamAdapterItem.VideoItem>()
                .map { it.video }
                .firstOrNull { it.uuid !in shownIds } ?: return@launch
            val clickedIndex = contents.indexOfFirst { (it as? VideoStreamVideoData)?.videoId == clicked.video.uuid }
            // canInsert is asked only after the network wait. A clicked video that is no longer in
            // the contents, for example after a refresh, also ends here.
            if (clickedIndex == -1 || !canInsert()) return@launch
            contents.add(clickedIndex + 1, VideoStreamVideoData(appContext, video, clicked.name))
            nonAdSourceProvider.value = value
        }
    }

    fun onVideoCompleted(video: Video) {
        viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            vodHistoryDbHelper.saveOnCompleted(video)
        }
    }

    /**
     * Cancels the page load and lets the merger release what it holds before the scope goes away.
     */
    override fun onCleared() {
        super.onCleared()
        loadingStreamJob?.cancel()
        dataMerger.onCleared()
    }

    /**
     * A null listener falls back to the shared default handler; otherwise the coroutine's uncaught
     * failure goes to the listener.
     */
    private fun ((Throwable) -> Unit)?.toHandler(): CoroutineExceptionHandler =
        this?.let { listener -> CoroutineExceptionHandler { _, e -> listener(e) } } ?: defaultCoroutineExceptionHandler()
}
