/*
 * Holds the search start screen's history keywords, browsed products, promotions and a rotating
 * "you may like" suggestion set. loadData pushes local search history to the remote side, then
 * sends the local keywords and a space id to the assist-before-search call. It publishes each
 * returned list to its own state flow. Suggestions are split into chunks of six, and
 * refreshYouMayLikeItems steps through those chunks. clearSearchHistory empties the history
 * through the environment and then clears the list on screen. Load failures are printed, and every
 * flow keeps its earlier value.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.getDefaultSpaceIdMap
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SearchStartViewModel(
    val property: MNCAppProperty,
    val conditionData: MNCSearchConditionData
) : ViewModel() {

    companion object {
        /**
         * Sets the maximum size of one suggestion chunk, so 14 suggestions become chunks of 6, 6
         * and 2.
         */
        private const val YOU_MAY_LIKE_DISPLAY_COUNT = 6
    }

    private val _historyItems = MutableStateFlow<List<MNCSuggestionItemData>>(listOf())
    val historyItems: StateFlow<List<MNCSuggestionItemData>> = _historyItems

    private val _browsedProducts = MutableStateFlow<List<MNCProduct>>(listOf())
    val browsedProducts: StateFlow<List<MNCProduct>> = _browsedProducts

    private val _promotionItems = MutableStateFlow<List<MNCSuggestionItemData>>(listOf())
    val promotionItems: StateFlow<List<MNCSuggestionItemData>> = _promotionItems

    private val _youMayLikeItems = MutableStateFlow<List<MNCSuggestionItemData>>(listOf())
    val youMayLikeItems: StateFlow<List<MNCSuggestionItemData>> = _youMayLikeItems

    /**
     * Holds the chunks from the latest successful load; youMayLikeChunkOffset is the index of the
     * chunk now on screen.
     */
    private val youMayLikeChunkedItems = mutableListOf<List<MNCSuggestionItemData>>()
    private var youMayLikeChunkOffset = 0

    class Factory(property: MNCAppProperty, conditionData: MNCSearchConditionData) : ViewModelProvider.Factory {
        private val property = property
        private val conditionData = conditionData

        /**
         * Creates a new instance of the given `Class`.
         *
         * @param modelClass a `Class` whose instance is requested
         * @param <T>        The type parameter for the ViewModel.
         * @return a newly created ViewModel
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts SearchStartViewModel or any of its supertypes; any other class throws.
            if (modelClass.isAssignableFrom(SearchStartViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SearchStartViewModel(property, conditionData) as T
            }
            throw IllegalArgumentException("unsupported ViewModel class " + modelClass.canonicalName + ", please implement the create function for it")
        }
    }

    fun loadData() {
        viewModelScope.launch {
            // An explicit space id in the condition data takes priority; otherwise the property's
            // default for SearchListing is used.
            val spaceId = conditionData.spaceId ?: property.getDefaultSpaceIdMap()[MNCSpaceId.SearchListing].toString()

            // Runs in this coroutine before the keywords are read and before the request is sent.
            MNCSearchHistorySuggestionDataManager.updateLocalHistoryToRemote()
            val keywords = getLocalHistoryKeywords()
            // A failed request lands in the outer onFailure. A failure while applying the result
            // lands in the inner one, and any flows assigned before that point keep their new
            // values.
            runCatching {
                MonocleApiClient.getAssistBeforeSearch(MonocleEnvironment.appProperty, spaceId, keywords)
            }.onSuccess { searchStartResult ->
                runCatching {
                    // The offset and the chunk list are reset together, so each reload starts the
                    // rotation at the first chunk.
                    youMayLikeChunkOffset = 0
                    youMayLikeChunkedItems.clear()
                    youMayLikeChunkedItems.addAll(
                        searchStartResult.suggestions?.chunked(YOU_MAY_LIKE_DISPLAY_COUNT) ?: listOf()
                    )
                    // A list missing from the response replaces the old list with an empty one
                    // instead of keeping it.
                    _historyItems.value = searchStartResult.historyKeywords ?: listOf()
                    _browsedProducts.value = searchStartResult.browsedProducts ?: listOf()
                    _promotionItems.value = searchStartResult.promotions ?: listOf()
                    _youMayLikeItems.value = youMayLikeChunkedItems.firstOrNull() ?: listOf()
                }.onFailure {
                    it.printStackTrace()
                }
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    fun refreshYouMayLikeItems() {
        // With zero chunks, before loadData succeeds or when there are no suggestions, there is
        // nothing to rotate.
        if (youMayLikeChunkedItems.isEmpty()) return
        // The offset wraps around: with 3 chunks it goes 0, 1, 2, 0.
        youMayLikeChunkOffset += 1
        youMayLikeChunkOffset %= youMayLikeChunkedItems.size
        _youMayLikeItems.value = youMayLikeChunkedItems[youMayLikeChunkOffset]
    }

    /**
     * Returns null when there is no local history; entries without a keyword are dropped.
     */
    private fun getLocalHistoryKeywords() =
        MNCSearchHistorySuggestionDataManager.getSearchHistoryFromLocal()?.mapNotNull { it.keyword }

    fun clearSearchHistory() {
        viewModelScope.launch {
            // The list on screen is cleared only after this call returns within the same
            // coroutine.
            MonocleEnvironment.clearSearchHistory()
            _historyItems.value = listOf()
        }
    }
}
