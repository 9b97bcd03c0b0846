/*
 * Merges the per-source results of one assist request into a single suggestion list. With no
 * keyword it concatenates promo, history and hot-keyword items in that order. With a keyword it
 * passes matched, matched-history, promo and price-compare items to
 * MNCSearchSuggestionDataManager.sortSuggestionItems.
 */
package com.yahoo.mobile.client.android.monocle.assist

import com.yahoo.mobile.client.android.monocle.manager.MNCSearchSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

class DefaultAssistResultAggregator : IMNCAssistResultAggregator {

    // Items of the first result whose data source matches the selector, or an empty list.
    private fun getItems(
        results: Map<MNCAssistDataSource, MNCAssistResult>,
        selector: (MNCAssistDataSource) -> Boolean
    ) = results.entries.firstOrNull {
        selector(it.key)
    }?.value?.items ?: emptyList()

    override fun buildResult(
        request: MNCAssistRequest,
        results: Map<MNCAssistDataSource, MNCAssistResult>,
    ): MNCAssistResult {

        val finalList = ArrayList<MNCSuggestionItemData>()
        val keyword = request.keyword
        // Null and empty keywords both take this branch. A source that is absent from the map
        // contributes an empty list, so a missing result leaves a gap instead of failing the
        // merge.
        if (keyword.isNullOrEmpty()) {
            // Promo items are capped at five, so eight promo items yield only the first five;
            // history and hot-keyword items are not capped.
            val promo = getItems(results) { it is MNCPromoAssistDataSource }
                .take(5)
            val history = getItems(results) { it is MNCHistoryAssistDataSource }
            val hotKeyword = getItems(results) { it is MNCHotKeywordAssistDataSource }


            finalList.addAll(promo)
            finalList.addAll(history)
            finalList.addAll(hotKeyword)
        } else {
            val matched = getItems(results) { it is MNCMatchedAssistDataSource }
            val matchedHistory = getItems(results) { it is MNCMatchedHistoryAssistDataSource }
            val priceCompare = getItems(results) { it is MNCPriceCompareAssistDataSource }
            val promo = getItems(results) { it is MNCPromoAssistDataSource }
                .take(5)

            // The four lists are handed over in this argument order, and whatever list comes back
            // is appended to finalList unchanged.
            MNCSearchSuggestionDataManager.sortSuggestionItems(
                matched,
                matchedHistory,
                promo,
                priceCompare
            ).let {
                finalList.addAll(it)
            }

        }
        return MNCAssistResult(
            items = finalList,
        )
    }
}
