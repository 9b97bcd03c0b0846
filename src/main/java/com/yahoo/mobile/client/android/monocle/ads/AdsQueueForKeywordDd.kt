/*
 * Queues a single "keyword_dd" product that holds the related keywords and the predicted category
 * ids.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCKeywordSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

class AdsQueueForKeywordDd(
    searchResult: MNCSearchResult
) : BaseAdsQueue() {

    init {
        val relatedKeywords = searchResult.relatedKeywords
        // With three or fewer keywords, no ad is added.
        if (relatedKeywords.size >= 4) {
            plusAssign(MNCProduct.Builder()
                .setId("keyword_dd")
                .setKeywordSuggestion(MNCKeywordSuggestion(relatedKeywords))
                .setPredictedCategoryIds(searchResult.predictedCategoryIds)
                .build())
        }
    }
}
