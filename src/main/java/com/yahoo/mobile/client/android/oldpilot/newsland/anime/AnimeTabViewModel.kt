/*
 * Builds the anime tab's list by merging watch history, paged anime sub-channels and an optional
 * native ad into one LiveData. Anime items, ad units and, when configured, history feed a
 * MediatorLiveData, and any change rebuilds the whole list through combineItems. invalidateData
 * fetches the first page on the IO dispatcher and seeds the paginator with the identifiers still
 * to load. loadAfter appends further pages only when no fetch job is active and the paginator has
 * more. NativeAdHelper records whether an ad sits in the list, so adapter positions can be mapped
 * back to anime positions.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.ad.YMadLiteFetcher
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.AnimeTabAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.model.SubChannel
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryAndVideo
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class AnimeTabViewModel(
    @VisibleForTesting
    internal val repository: AnimeTabRepository = AnimeTabRepository(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val animeConfig: AnimeConfig? = null,
    private val vodHistoryDbHelper: VodHistoryDbHelper,
    yMadLiteFetcher: YMadLiteFetcher
) : ViewModel() {
    /**
     * Shared by the first-page and next-page loads: loadInitial cancels it, and loadAfter returns
     * early while it is active.
     */
    private var animFetchJob: Job? = null
    private val _streamList = MediatorLiveData<List<AnimeTabAdapterData>>()
    val streamList: LiveData<List<AnimeTabAdapterData>> = _streamList
    private val animeItems = MutableLiveData<List<SubChannel>>()
    @VisibleForTesting
    internal val paginator = IdentifierPaginator<String>(SNIPPET_COUNT)
    private val adHelper = NativeAdHelper(yMadLiteFetcher)
    /**
     * Index in streamList of the first AnimeItem, or -1 when there are no anime items; with
     * history shown it is 3 (history header, carousel, anime header).
     */
    var firstIndexOfAnimeItem = -1
        private set
    private val historyItems: LiveData<List<VodHistoryAndVideo>>?

    init {
        // combineItems reads every source's current value, so an update from any single source
        // rebuilds the full list.
        _streamList.addSource(animeItems) {
            _streamList.value = combineItems()
        }

        _streamList.addSource(adHelper.adUnitList) {
            _streamList.value = combineItems()
        }
        // History is only observed when animeConfig supplies provider ids; otherwise historyItems
        // stays null and no history section appears.
        historyItems = animeConfig?.animeProviderIds?.let { initHistoryItems(it) }
        historyItems?.let {
            _streamList.addSource(it) {
                _streamList.value = combineItems()
            }
        }
    }

    private fun clearFetchJob() {
        if (animFetchJob?.isActive == true) {
            animFetchJob?.cancel()
        }
    }

    @VisibleForTesting
    internal fun forceNotifyItems() {
        // Re-posts the unchanged list so the mediator rebuilds it, for example to drop the
        // LoadingItem after paging stops; postValue delivers on the main thread later.
        animeItems.postValue(animeItems.value.orEmpty())
    }

    // On failure, stop paging and let the caller react
    private inline fun <reified T> exceptionHandler(
        paging: IdentifierPaginator<T>,
        crossinline handler: () -> Unit
    ): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, _ ->
            paging.clear()
            // Runs after the paginator is cleared; loadAfter passes forceNotifyItems so the list
            // is rebuilt against the cleared paginator.
            handler()
        }

    private fun isFetchJobRunning(): Boolean {
        return animFetchJob?.isActive ?: false
    }

    private fun combineItems(): List<AnimeTabAdapterData> {
        val list = mutableListOf<AnimeTabAdapterData>()
        // History entries without videoAndChannel are dropped, and the header and carousel are
        // added only if any remain.
        historyItems?.value?.filter { it.videoAndChannel != null }?.let {
            if (it.isNotEmpty()) {
                list.add(AnimeTabAdapterData.SectionItem(R.string.newsland_anime_tab_history_title))
                list.add(AnimeTabAdapterData.HistoryCarouselItem(it))
            }
        }
        val list1 = animeItems.value
        if (!list1.isNullOrEmpty()) {
            list.add(AnimeTabAdapterData.SectionItem(R.string.newsland_anime_tab_anime_title))
            // Taken after the anime header is added, so it points at the first anime item itself.
            firstIndexOfAnimeItem = list.size
            list.addAll(list1.map { AnimeTabAdapterData.AnimeItem(it) })
            if (paginator.hasMore()) {
                list.add(AnimeTabAdapterData.LoadingItem)
            }
            // Called after the loading footer is appended; the ad's position is counted from
            // firstIndexOfAnimeItem.
            adHelper.insert(list, firstIndexOfAnimeItem, list1)
        } else {
            firstIndexOfAnimeItem = -1
        }
        return list
    }

    private fun loadInitial() {
        clearFetchJob()
        // Stored in animFetchJob so loadAfter cannot start while the first page is still loading.
        animFetchJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            val pair =
                withContext(ioDispatcher) { repository.getMainStream(snippetCount = SNIPPET_COUNT) { it } }
            // An empty first page clears the paginator and publishes an empty list; otherwise the
            // uninflated contents become the identifiers for later pages.
            animeItems.value = if (pair.inflatedContents.isEmpty()) {
                paginator.clear()
                emptyList()
            } else {
                paginator.newPagination(pair.unInflatedContents)
                pair.inflatedContents
            }
        }
        // Runs right away without waiting for the fetch, and resets the ad-inserted flag.
        adHelper.loadInitial()
    }

    fun loadAfter() {
        val coroutineExceptionHandler: CoroutineExceptionHandler =
            exceptionHandler(paginator) {
                forceNotifyItems()
            }

        if (isFetchJobRunning() || !paginator.hasMore()) {
            return
        }

        animFetchJob = viewModelScope.launch(coroutineExceptionHandler) {
            val pair = withContext(ioDispatcher) {
                repository.inflateMainStream(
                    paginator.getPagination(),
                    snippetCount = SNIPPET_COUNT
                ) { it }
            }
            if (pair.inflatedContents.isEmpty()) {
                paginator.clear()
                forceNotifyItems()
            } else {
                paginator.newPagination(pair.unInflatedContents)
                // New items are appended to the existing list, and setting the value triggers a
                // rebuild through the mediator.
                val list = animeItems.value.orEmpty() + pair.inflatedContents
                animeItems.value = list
            }
        }
    }

    fun invalidateData() {
        loadInitial()
    }

    /**
     * Subtracts the anime offset, then removes the ad shift: with firstIndexOfAnimeItem 3 and an
     * ad inserted, adapter position 10 gives 7, and 7 > 6 yields anime index 6.
     */
    fun calculateAnimeItemPosition(adapterPosition: Int): Int {
        return adHelper.calculateAnimateCellPosition(
            adapterPosition -
                if (firstIndexOfAnimeItem == -1) 0 else firstIndexOfAnimeItem
        )
    }

    private fun initHistoryItems(historyProviderIds: List<String>): LiveData<List<VodHistoryAndVideo>> {
        return vodHistoryDbHelper.getLatestEpisodeHistoryByProviderId(
            historyProviderIds,
            EPISODE_HISTORY_COUNT
        )
    }

    class NativeAdHelper(private val yMadLiteFetcher: YMadLiteFetcher) {

        val adUnitList = yMadLiteFetcher.adUnitList

        private var adDisplayed = 0
        private var isAdInserted = false

        /**
         * When including the native ad in the list, the item numbers would become off
         * by 1 of the original list without the ad inserted. Make sure this is always called
         * with the result being the original positions of the items
         *
         * @param position The current cell position from RecyclerView's adapter
         * @return The original position of the anime item without adding the ad item
         */
        fun calculateAnimateCellPosition(position: Int): Int {
            // Strictly greater: the relative position equal to BANNER_AD_START_POSITION is the
            // ad's own slot and is returned unchanged.
            return if (position > BANNER_AD_START_POSITION && isAdInserted) position - 1 else position
        }

        fun insert(dataList: MutableList<AnimeTabAdapterData>, firstIndexOfAnimeItem: Int, anime: List<SubChannel>) {
            // An ad needs at least six anime items and is placed after the sixth. It uses ad unit
            // adDisplayed - 1, so before the first loadInitial getOrNull(-1) returns null and no
            // ad is inserted.
            if (anime.size >= BANNER_AD_START_POSITION) {
                yMadLiteFetcher.adUnitList.value?.getOrNull(adDisplayed - 1)?.let {
                    dataList.add(firstIndexOfAnimeItem + BANNER_AD_START_POSITION, AnimeTabAdapterData.AdsItem(it))
                    isAdInserted = true
                }
            }
        }

        fun loadInitial() {
            // Each initial load moves on to the next ad unit and passes the new count to
            // checkAdsBuffer.
            adDisplayed += 1
            yMadLiteFetcher.checkAdsBuffer(adDisplayed)
            isAdInserted = false
        }

        companion object {
            private const val BANNER_AD_START_POSITION = 6
        }
    }

    companion object {
        private const val EPISODE_HISTORY_COUNT = 20
        /**
         * Used both as the repository page size and as the paginator's argument.
         */
        private const val SNIPPET_COUNT = 10
    }
}
