/*
 * Loads a seller's search results and, when conditions allow, puts up to four products found
 * through recent search-history keywords at the front of the list. load stores the listener and
 * launches a coroutine on the given scope, doing all network calls on the IO dispatcher.
 * Recommendations are fetched first, with one search per history keyword, and then the main search
 * runs. Errors reach the listener as the status code of a ResponseFailureException, or as 0 for
 * any other throwable.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.util.Log
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.productStatus
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.hasFilter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

class P13nSrpDataSource(scope: CoroutineScope, private val property: MNCAppProperty) :
    MNCSrpDataSource() {

    companion object {
        private const val TAG = "P13nSrpDataSource"

        // search history
        private const val HISTORY_FETCH_COUNT = 2
        private const val RECOMMENDATION_COUNT = 4
        private const val RECOMMENDATION_COUNT_PER_PRODUCT = 2
    }

    /**
     * Each load call replaces this field, and the scope's exception handler reads it, so errors
     * routed there go to the listener of the most recent load.
     */
    private var listener: IMNCSrpDataLoadedListener? = null

    /**
     * Adds a handler for exceptions that escape a launched coroutine and reports them through the
     * listener with the same status-code mapping that load uses.
     */
    private val scope =
        scope + CoroutineExceptionHandler { _: CoroutineContext, e: Throwable ->
            e.printStackTrace()
            Log.e(TAG, "Handle exception in CoroutineExceptionHandler: $e")
            if (e is ResponseFailureException) {
                listener?.onFailure(e.statusCode, e.message)
            } else {
                listener?.onFailure(0, e.message)
            }
        }

    override fun load(
        conditionData: MNCSearchConditionData,
        listener: IMNCSrpDataLoadedListener
    ): MNCCancellableRequest {
        this.listener = listener
        val job = scope.launch {
            try {
                val searchResult = withContext(Dispatchers.IO) {

                    val recommendedProducts = if (shouldShowRecommendedProducts(conditionData)) {
                        loadRecommendedProducts(conditionData)
                    } else {
                        listOf()
                    }

                    var searchResult =
                        MonocleApiClient.getSearchResultWithFeatureProducts(property, conditionData)
                    // The total grows by the number of recommendations so it stays consistent with
                    // the longer list. For example, a total of 30 with 3 recommendations becomes
                    // 33, and the products list starts with those 3.
                    if (recommendedProducts.isNotEmpty()) {
                        searchResult = searchResult.copy(
                            total = searchResult.total + recommendedProducts.size,
                            products = (recommendedProducts + searchResult.products),
                        )
                    }

                    searchResult
                }

                listener.onSuccess(searchResult)
            } catch (e: Throwable) {
                // Cancellation is rethrown so that cancelling the returned request ends the job
                // without calling onFailure.
                if (e is CancellationException) throw e
                if (e is ResponseFailureException) {
                    listener.onFailure(e.statusCode, e.message)
                } else {
                    listener.onFailure(0, e.message)
                }
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }

    private suspend fun loadRecommendedProducts(conditionData: MNCSearchConditionData): List<MNCProduct> {
        // A set drops a product equal to one already added when two keywords return it. The final
        // take(RECOMMENDATION_COUNT) caps the result at four.
        return mutableSetOf<MNCProduct>().apply {
            val keywords = MNCSearchHistorySuggestionDataManager.getCachedSuggestionData()
                .take(HISTORY_FETCH_COUNT)
                .map { it.displayPrimaryText }
            // A failure stops fetching for the remaining keywords
            try {
                keywords.forEach { keyword ->
                    if (keyword.isBlank() || size >= RECOMMENDATION_COUNT) return@forEach
                    val historyData = conditionData.copy(_keyword = keyword)
                    val historySearchProducts =
                        MonocleApiClient.getSearchResultWithFeatureProducts(
                            property,
                            historyData
                        )
                            .products
                            .filter { it.productStatus == MNCProductStatus.Online }
                            .take(RECOMMENDATION_COUNT_PER_PRODUCT)
                    if (historySearchProducts.isNotEmpty()) {
                        addAll(historySearchProducts)
                    }
                }
            } catch (e: Throwable) {
                // The exception is swallowed, so products gathered before the failure are still
                // returned and the main search goes ahead.
                e.printStackTrace()
            }
        }.take(RECOMMENDATION_COUNT)
    }

    /**
     * Returns true only for a seller listing with no keyword and no category, sorted by the entry
     * sort for the app. For example, with Auction that sort is product ranking. Any property other
     * than Auction or Sas returns false.
     */
    private fun shouldShowRecommendedProducts(conditionData: MNCSearchConditionData): Boolean {
        val entrySort = when (property) {
            MNCAppProperty.Auction -> MNCUiFilter.buildUiFilter {
                setId(R.id.ymnc_filter_sort_product_ranking)
            }
            MNCAppProperty.Sas -> MNCUiFilter.buildUiFilter {
                setId(R.id.ymnc_filter_sort_composite)
            }
            else -> return false
        }
        val hasEntrySort = conditionData.filterSet.sorts.hasFilter(entrySort)
        return conditionData.keyword.isNullOrBlank()
                && conditionData.seller != null
                && !conditionData.hasCategory
                && hasEntrySort
    }
}
