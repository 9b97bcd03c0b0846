/*
 * Implements the aggregator installed by MNCPartnerSearchSuggestionManager. It receives every data
 * source's result keyed by source, and builds the list the search view receives. Items are
 * selected by the runtime class of each source key.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.assist

import com.yahoo.mobile.client.android.monocle.assist.IMNCAssistResultAggregator
import com.yahoo.mobile.client.android.monocle.assist.MNCAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCHistoryAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCMatchedAssistDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

// With a keyword only matched assist items are shown; without one, history and hot keyword items.
class PartnerAssistResultAggregator : IMNCAssistResultAggregator {
    /**
     * Returns the items of the first entry whose source matches the selector, or an empty list
     * when none does; if several sources match, later ones are ignored.
     */
    private fun getItems(
        results: Map<MNCAssistDataSource, MNCAssistResult>,
        dataSourceSelector: (MNCAssistDataSource) -> Boolean
    ) = results.entries.find { dataSourceSelector(it.key) }?.value?.items ?: emptyList()

    override fun buildResult(
        request: MNCAssistRequest,
        results: Map<MNCAssistDataSource, MNCAssistResult>
    ): MNCAssistResult {
        // A null keyword and an empty one both take the no-keyword branch.
        return if (!request.keyword.isNullOrEmpty()) {
            val assistItems = getItems(results) { it is MNCMatchedAssistDataSource }
            MNCAssistResult(assistItems.toMutableList())
        } else {
            val assistItems = mutableListOf<MNCSuggestionItemData>()
            val historyItems = getItems(results) { it is MNCHistoryAssistDataSource }
            val hotKeywordItems = getItems(results) { it is PartnerHotKeywordAssistDataSource }
            // History items come first, then hot keywords, each keeping its source's order.
            assistItems.addAll(historyItems)
            assistItems.addAll(hotKeywordItems)
            MNCAssistResult(assistItems)
        }
    }
}
