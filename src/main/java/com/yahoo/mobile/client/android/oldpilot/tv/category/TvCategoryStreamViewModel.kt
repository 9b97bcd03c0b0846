/*
 * Loads a category's videos from `NcpVideoRepository` in pages of twenty and hands them to an
 * `AdsMerger`, which mixes Taboola ad items into the list exposed as `adapterDataList`.
 * `loadStream` starts over with the first page and also triggers an ad fetch. `loadMoreIfNeed`
 * appends further pages when scrolling nears the end. Both share `loadingStreamJob` and `hasEnd`:
 * a reload cancels a running load, and paging is refused while a load runs or after a short page.
 * Finished videos are recorded in watch history.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.category

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.utils.ListInsertFrequency
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.stream.saveOnCompleted
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamTaboolaAdData
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.AdsMerger
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.BasicSourceProvider
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.NonAdSourceProvider
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TvCategoryStreamViewModel(
    private val ncpRepository: NcpVideoRepository,
    private val vodHistoryDbHelper: VodHistoryDbHelper,
    private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
    private val tabIndex: Int?,
    adMergerDispatcher: CoroutineDispatcher,
) : ViewModel() {

    companion object {
        private const val TAG = "TvCategoryStreamViewModel"
        private const val PAGE_COUNT = 20
        private const val AD_INSERT_FIRST_POSITION = 4
        private const val AD_INSERT_FREQUENCY = 3
        private const val AD_SAFETY_STOCK = 6
        /**
         * A page is requested only when at most this many items follow the last visible one. For
         * example, with a total of 30, last position 25 gives 5 and loads, while 24 gives 6 and
         * does not.
         */
        private const val LOAD_MORE_THRESHOLD = 5
    }

    /**
     * Set once a page returns fewer than `PAGE_COUNT` videos. `loadStream` recomputes it, so a
     * reload can clear it again.
     */
    private var hasEnd = false
    private var loadingStreamJob: Job? = null

    /**
     * Holds only the videos loaded so far, never ads. Each update replaces it with a new provider
     * carrying the whole list, and the merger is given this LiveData to build its output.
     */
    private val nonAdSourceProvider = MutableLiveData<NonAdSourceProvider<VideoStreamAdapterData>>()

    private val dataMerger = AdsMerger<VideoStreamAdapterData>(
        viewModelScope,
        adMergerDispatcher,
        nonAdSourceProvider,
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

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    val categoryTitle: LiveData<String>
        get() = title

    /**
     * The helper is called on every read of this property, not once.
     */
    val vodHistoryEntities: LiveData<List<VodHistoryEntity>>
        get() = vodHistoryDbHelper.getAllVodHistoryEntities()

    fun loadStream(
        context: Context,
        alias: String,
        errorListener: ((Throwable) -> Unit)?
    ) {
        // cancel any running load
        loadingStreamJob?.cancel()

        // The first page starts at offset 0. The title callback uses `postValue`, which can be
        // called from any thread.
        loadingStreamJob = viewModelScope.launch(toCoroutineExceptionHandler(errorListener, "loadStream")) {
            val list = ncpRepository.fetchCategoryVideoList(
                alias,
                null,
                0,
                PAGE_COUNT,
                { title -> _title.postValue(title) },
                { video -> VideoStreamVideoData(context, video.toVideo()) }
            )
            // For example, 12 videos is fewer than 20, so no further page is requested.
            hasEnd = list.size < PAGE_COUNT

            // Replaces all previously loaded pages instead of appending to them.
            nonAdSourceProvider.value = BasicSourceProvider(true, list)
        }

        // Runs right away, alongside the video request, rather than waiting for it.
        dataMerger.fetchAdIfNeed()
    }

    fun loadMoreIfNeed(
        context: Context,
        alias: String,
        totalCount: Int,
        lastVisiblePosition: Int,
        errorListener: ((Throwable) -> Unit)?
    ): Boolean {
        // Refuses while a load is still running, so a page is never requested twice or in parallel
        // with a reload.
        if (loadingStreamJob?.isCompleted == false) return false
        if (totalCount - lastVisiblePosition > LOAD_MORE_THRESHOLD) return false
        if (hasEnd) return false
        // The offset counts loaded videos only, since ads live in the merger; after two full pages
        // it is 40. Before the first page there is no provider, so nothing loads.
        val currentOffset = nonAdSourceProvider.value?.items?.size ?: return false

        loadingStreamJob = viewModelScope.launch(toCoroutineExceptionHandler(errorListener, "loadMore")) {
            val list = ncpRepository.fetchCategoryVideoList(
                alias,
                null,
                currentOffset,
                PAGE_COUNT,
                null,
                { video -> VideoStreamVideoData(context, video.toVideo()) }
            )

            if (list.size < PAGE_COUNT) {
                hasEnd = true
            }

            // The new page is appended after the existing videos; if the provider is null by then,
            // the page is dropped.
            nonAdSourceProvider.value?.let { current ->
                nonAdSourceProvider.value = BasicSourceProvider(
                    true,
                    current.items + list
                )
            }
        }
        // True means a page request was started, not that it succeeded.
        return true
    }

    override fun onCleared() {
        super.onCleared()
        loadingStreamJob?.cancel()
        dataMerger.onCleared()
    }

    fun onVideoCompleted(video: Video) {
        // Runs in `viewModelScope`, so the save is cancelled if the ViewModel is cleared first.
        viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            vodHistoryDbHelper.saveOnCompleted(video)
        }
    }

    private fun toCoroutineExceptionHandler(
        errorListener: ((Throwable) -> Unit)?,
        caller: String,
    ): CoroutineExceptionHandler {
        return if (errorListener != null) {
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    // Once the scope is cancelled the listener is no longer called, so UI
                    // callbacks are not invoked after clearing; the error is only logged.
                    if (viewModelScope.isActive) {
                        Log.e(TAG, "error when $caller", exception)
                        errorListener(exception)
                    } else {
                        Log.e(TAG, "error when $caller, scope not active anymore", exception)
                    }
                }
            }
        } else {
            // Without a listener, failures go to the shared default handler, and `caller` is not
            // used.
            defaultCoroutineExceptionHandler()
        }
    }
}
