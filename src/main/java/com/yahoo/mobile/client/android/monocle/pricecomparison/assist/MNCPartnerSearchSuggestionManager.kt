/*
 * Wires a search view for partner price-comparison search when constructed. It builds a composite
 * assist data source from history, matched and partner hot-keyword sources, and merges their
 * results with PartnerAssistResultAggregator. It then installs a filter that trims what the view
 * displays. After construction, the only remaining call passes the search-perform listener through
 * to the view.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.assist

import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.monocle.assist.MNCDefaultAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCHistoryAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCMatchedAssistDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

class MNCPartnerSearchSuggestionManager(
    private val lifecycleOwner: LifecycleOwner,
    private val searchView: MNCSearchView
) {

    /**
     * Both setups run in the constructor, so the view is configured before any caller can reach
     * setSearchPerformListener.
     */
    init {
        setupSearchSuggestionDataSource()
        setupSearchSuggestionFilter()
    }

    private fun setupSearchSuggestionDataSource() {
        val dataSource = MNCDefaultAssistDataSource(lifecycleOwner).also {
            it.addDataSource(MNCHistoryAssistDataSource(lifecycleOwner))
            it.addDataSource(MNCMatchedAssistDataSource(lifecycleOwner))
            it.addDataSource(PartnerHotKeywordAssistDataSource(lifecycleOwner))
            // The aggregator picks which sources' items appear, depending on whether a keyword is
            // present.
            it.setResultAggregator(PartnerAssistResultAggregator())
        }
        searchView.setSearchSuggestionDataSource(dataSource)
    }

    private fun setupSearchSuggestionFilter() {
        searchView.setSearchSuggestionFilter(object : MNCSearchView.IMNCSearchSuggestionFilter {
            // Keeps History and PopularKeyword items, plus Assist items only when tagged
            // "suggestedKeyword". Every other type or tag is dropped, and the input order is
            // preserved.
            override fun filterSuggestions(suggestionItems: List<MNCSuggestionItemData>): MutableList<MNCSuggestionItemData> {
                val filteredList = mutableListOf<MNCSuggestionItemData>()
                suggestionItems.forEach { suggestionItem ->
                    if (suggestionItem.type == MNCSuggestionType.History || suggestionItem.type == MNCSuggestionType.PopularKeyword) {
                        filteredList.add(suggestionItem)
                    } else if (suggestionItem.type == MNCSuggestionType.Assist) {
                        if (suggestionItem.tag == "suggestedKeyword") {
                            filteredList.add(suggestionItem)
                        }
                    }
                }
                return filteredList
            }
        })
    }

    /**
     * Straight pass-through to the view; a null listener is forwarded as is.
     */
    fun setSearchPerformListener(listener: MNCSearchView.IMNCSearchPerformListener?) {
        searchView.setSearchPerformListener(listener)
    }

}
