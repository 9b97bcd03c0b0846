/*
 * Turns a possibly null assist response into one suggestion result. Each section goes through its
 * top-level converter, and an empty list stands in when the response or a converted section is
 * null.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.assist.AssistResultSet

class AssistResponseConverter(private val response: AssistResultSet?) {

    fun toSuggestionResult(): MNCSuggestionResult = MNCSuggestionResult.buildSuggestionResult {
        setKeywords(response?.let { convertKeywords(it) } ?: emptyList())
        setCategories(response?.let { convertCategories(it) } ?: emptyList())
        setClusters(response?.let { convertClusters(it) } ?: emptyList())
        setMerchants(response?.let { convertSellers(it) } ?: emptyList())
        // Recommended categories are passed through unchanged, unlike the converted sections.
        setRecommendCategories(response?.recommendCategories ?: emptyList())
        setPromotions(response?.let { convertPromotions(it) } ?: emptyList())
    }
}
