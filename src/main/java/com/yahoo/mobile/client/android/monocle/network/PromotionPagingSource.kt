/*
 * Loads keyword-search promotions, forward only, for the Paging library and publishes the server
 * total through a shared MutableStateFlow. The request offset lives in nextOffset, not in the page
 * key, so it follows the order of load calls on this instance.
 */
package com.yahoo.mobile.client.android.monocle.network

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData

import kotlinx.coroutines.flow.MutableStateFlow

class PromotionPagingSource(
    private val property: MNCAppProperty,
    private val conditionData: MNCPromotionsConditionData,
    private val total: MutableStateFlow<Int?>,
) : PagingSource<Int, MNCPromotion>() {

    /**
     * Grows by each loadSize: 20 per load with a total of 45 gives offsets 0, 20 and 40, then 60
     * ends paging.
     */
    private var nextOffset = 0

    override fun getRefreshKey(state: PagingState<Int, MNCPromotion>): Int? {
        // Cleared so the first load after a refresh publishes the count again; returning null
        // restarts at page 1.
        total.value = null
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MNCPromotion> {
        // These checks sit outside the try, so a null here throws instead of returning
        // LoadResult.Error.
        val keyword = checkNotNull(conditionData.keyword) { "keyword is null" }
        val spaceId = checkNotNull(conditionData.spaceId) { "spaceId is null" }
        val page = params.key ?: 1
        val limit = params.loadSize
        return try {
            val searchResult = MonocleApiClient.getPromotionsByKeyword(
                property,
                keyword,
                spaceId,
                nextOffset,
                limit,
            )
            // Update total count only if it hasn't been set
            if (total.value == null) {
                total.value = searchResult.total
            }
            nextOffset += limit
            val nextKey = if (nextOffset < searchResult.total) {
                page + 1
            } else {
                null
            }
            // Filtering can leave fewer items than limit, even none, while nextKey stays set.
            LoadResult.Page(
                data = searchResult.promotions.filter { it.products.isNotEmpty() },
                prevKey = null, // Only paging forward
                nextKey = nextKey,
            )
        } catch (exception: Throwable) {
            LoadResult.Error(exception)
        }
    }
}
