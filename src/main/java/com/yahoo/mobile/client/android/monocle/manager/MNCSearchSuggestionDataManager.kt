package com.yahoo.mobile.client.android.monocle.manager

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Manager for suggestion items
 */
object MNCSearchSuggestionDataManager {
    private const val TAG = "MNCSearchSuggestionDataManager"

    private val historyDataSource = MNCSearchHistorySuggestionDataManager
    private val popularKeywordDataSource = MNCPopularKeywordsDataManager()
    private val searchAssistDataSource = MNCSearchAssistSuggestionDataManager()
    internal var customSources: MNCSuggestionDataSource? = null

    private var job: Job? = null
    private val scope = MainScope() + CoroutineExceptionHandler { _, ex ->
        ex.printStackTrace()
    }

    private val isLoading = MutableLiveData<Boolean>()

    init {
        // isLoading is only registered as a busy resource during functional tests, so tests can
        // wait for suggestions to finish loading.
        if (MNCConfigManager.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(
                "MNCSearchSuggestionDataManager"
            ) {
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }

    private val property get() = MonocleEnvironment.appProperty

    interface OnDataReadyListener {
        fun onDataReady(keyword: String?, suggestionItems: List<MNCSuggestionItemData>)
    }

    private suspend fun parallelLoadSuggestionItems(keyword: String, conditionData: MNCConditionData): List<MNCSuggestionItemData> = coroutineScope {
        val historyJob = async {
            if (shouldShowMatchedHistoryKeywords(conditionData)) {
                // At most one matching history keyword is shown above the assist items, and only
                // for a search condition outside a store or seller context.
                loadMatchedHistoryItems(keyword, conditionData, 1)
            } else {
                emptyList()
            }
        }

        val searchAssistJob = async {
            loadAssistItems(keyword, conditionData)
        }

        val customSourceJob = async {
            // At most five custom items are kept. If no custom source is registered, the list is
            // empty.
            loadCustomItems(keyword, conditionData).take(5)
        }

        // All three sources run at the same time, so the total wait is set by the slowest one. If
        // any of them throws, coroutineScope cancels the others and the whole load fails.
        val addHistoryItems = historyJob.await()
        val customSourceList = customSourceJob.await()
        val searchAssistResults = searchAssistJob.await()

        val isPriceComparisonEnabled = MNCConfigManager.isEnablePriceComparison
        val hasSeller = conditionData is MNCSearchConditionData && conditionData.hasSeller

        // The price comparison entry is built from the raw keyword. It is left out when the search
        // is limited to a seller.
        val priceComparisonItem = if (isPriceComparisonEnabled && !hasSeller) {
            listOf(MNCSuggestionItemData.buildPriceCompareItemData(keyword))
        } else {
            emptyList()
        }

        sortSuggestionItems(searchAssistResults, addHistoryItems, customSourceList, priceComparisonItem)
    }

    /**
     * With no keyword, recent history comes first and popular keywords follow. Nothing is
     * deduplicated or sorted here.
     */
    private suspend fun parallelLoadSuggestionItemsWithoutKeyword(conditionData: MNCConditionData): List<MNCSuggestionItemData> = coroutineScope {
        val historyJob = async {
            loadHistoryItems(null, conditionData)
        }

        val popularKeywordJob = async {
            loadPopularKeywords(conditionData)
        }

        val result = mutableListOf<MNCSuggestionItemData>()
        result.addAll(historyJob.await())
        result.addAll(popularKeywordJob.await())
        result
    }

    internal fun sortSuggestionItems(
        assistItems: List<MNCSuggestionItemData>,
        matchedHistoryItems: List<MNCSuggestionItemData>,
        customItems: List<MNCSuggestionItemData>,
        priceCompareItems: List<MNCSuggestionItemData>
    ): List<MNCSuggestionItemData> {
        val sortedList = mutableListOf<MNCSuggestionItemData>()
        val historyPrimaryTextList = mutableListOf<String?>()
        matchedHistoryItems.forEach { item ->
            historyPrimaryTextList.add(item.displayPrimaryText)
        }
        // Add the history items
        sortedList.addAll(matchedHistoryItems)

        // Filter out the search assist items that are the same as history items.
        val filterSearchAssitList = mutableListOf<MNCSuggestionItemData>()
        // An assist item is dropped only if it is of Assist type, has no secondary text and has a
        // primary text equal to a history item's. Assist items with secondary text are kept even
        // when the text matches.
        assistItems.forEach { searchAssistItem ->
            // Skip an assist item without secondary text whose primary text matches a history item
            if (searchAssistItem.type == MNCSuggestionType.Assist &&
                searchAssistItem.displaySecondaryText == null &&
                historyPrimaryTextList.isNotEmpty() &&
                historyPrimaryTextList.any { searchAssistItem.displayPrimaryText == it }
            ) {
                return@forEach
            }
            filterSearchAssitList.add(searchAssistItem)
        }
        sortedList.addAll(filterSearchAssitList)
        // Custom items go after the last custom item with the same anchor type, so they keep their
        // source order. Failing that, they go after the last item of the anchor type. With no
        // anchor, or no match, they go at the end.
        customItems.forEach { customItemData ->
            // Anchored to an item type already in the sorted list
            val anchorItemType = customItemData.anchorItemType
            val index = if (anchorItemType != null) {
                // Get the index of the last custom item with the same anchorItemType
                sortedList.indexOfLast {
                    it.type == MNCSuggestionType.Custom && it.anchorItemType == anchorItemType
                }.takeIf { it >= 0 } ?: sortedList.indexOfLast {
                    // Otherwise get the index of the last item of the anchor type
                    it.type == anchorItemType
                }
            } else {
                -1
            }
            if (index >= 0) {
                // Insert the item after the anchor match item
                sortedList.add(index + 1, customItemData)
            } else {
                // Add the item to the end
                sortedList.add(customItemData)
            }
        }

        // If there are price comparison items, insert them at the section separator (or at the start)
        if (priceCompareItems.isNotEmpty()) {
            // indexOf gives -1 when there is no separator, and coerceAtLeast turns that into 0.
            // For example, with no separator and three items, the price comparison item goes
            // first. With the separator at index 2, it goes in front of the separator.
            var sectionIndex = sortedList.indexOf(MNCSearchAssistSuggestionDataManager.SECTION_SEPARATOR).coerceAtLeast(0)

            sortedList.addAll(sectionIndex, priceCompareItems)
        }

        // The separator only marks where price comparison items go and is never shown. Only its
        // first occurrence is removed.
        sortedList.remove(MNCSearchAssistSuggestionDataManager.SECTION_SEPARATOR)
        return sortedList
    }

    /**
     * Fetch suggestion items for the given keyword and condition data.
     * When [fetchSuggestions] is called again while a previous request is still loading,
     * the old request will be cancelled to avoid unnecessary data update.
     *
     * @param keyword The keyword to search for
     * @param conditionData The condition data to filter the results
     * @param listener The listener to be called when the data is ready
     */
    fun fetchSuggestions(keyword: String?, conditionData: MNCConditionData, listener: OnDataReadyListener) {
        // Cancel the previous request if it is still loading
        if (isLoading.value == true) {
            cancel()
        }
        isLoading.value = true
        // Only one load runs at a time: a new call cancels any pending job first, so a stale
        // result never reaches its listener after a newer keyword was requested.
        job = scope.launch {
            try {

                // The sources are read on the IO dispatcher, and the listener and isLoading are
                // then updated back on the main scope.
                val source = withContext(Dispatchers.IO) {
                    if (!keyword.isNullOrEmpty()) {
                        parallelLoadSuggestionItems(keyword, conditionData)
                    } else {
                        parallelLoadSuggestionItemsWithoutKeyword(conditionData)
                    }
                }

                listener.onDataReady(keyword, source)

                isLoading.value = false
            } catch (ex: Throwable) {
                ex.printStackTrace()
                // A cancelled job leaves isLoading alone, because cancel() has already cleared it
                // and a newer request may have set it back to true.
                if (ex !is CancellationException) {
                    isLoading.value = false
                }
            }
        }
    }

    /**
     * Stop related jobs running in progress. By calling this method, the whole progress of the manager will be stopped immediately.
     */
    fun cancel() {
        job?.cancel()
        isLoading.value = false
    }

    /**
     * Sets the data source to be used for search suggestions. Only one data source can exist at a
     * given time.
     * @param source The data source for search suggestions.
     */
    fun addDataSources(source: MNCSuggestionDataSource) {
        // Any source that was set before is replaced.
        customSources = source
    }

    /**
     * Removes the given data source if it is the one currently used for search suggestions.
     */
    fun removeDataSources(source: MNCSuggestionDataSource) {
        // Removal only takes effect if the given source is the one currently registered, so an old
        // source cannot remove a newer one.
        if (customSources == source) {
            customSources = null
        }
    }

    private fun loadMatchedHistoryItems(keyword: String?, conditionData: MNCConditionData, count: Int): List<MNCSuggestionItemData> {
        // History items are copied with a history section title and tracking name, so they show
        // and are tracked apart from plain history suggestions.
        return loadHistoryItems(keyword, conditionData).take(count).map {
            it.copy(
                displayPrefixText = string(R.string.ymnc_search_assist_prefix_history_keyword),
                tag = "suggestedHistoryKeyword"
            )
        }
    }

    private fun shouldShowMatchedHistoryKeywords(conditionData: MNCConditionData) = conditionData is MNCSearchConditionData && !conditionData.isInStoreOrSeller

    private fun loadHistoryItems(keyword: String?, conditionData: MNCConditionData) = historyDataSource.getSuggestionData(keyword, conditionData)

    private fun loadAssistItems(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData> = searchAssistDataSource.getSuggestionData(keyword, conditionData)
        ?: emptyList()

    private fun loadCustomItems(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData> = customSources?.getSuggestionData(keyword, conditionData)
        ?: emptyList()

    private fun loadPopularKeywords(conditionData: MNCConditionData): List<MNCSuggestionItemData> {
        // && binds tighter than ||, so this returns empty for any non-search condition, or for a
        // seller-limited search when the app property is not Sas.
        if (conditionData !is MNCSearchConditionData || conditionData.hasSeller && property != MNCAppProperty.Sas) {
            return emptyList()
        }
        return popularKeywordDataSource.getSuggestionData(null, conditionData) ?: emptyList()
    }
}
