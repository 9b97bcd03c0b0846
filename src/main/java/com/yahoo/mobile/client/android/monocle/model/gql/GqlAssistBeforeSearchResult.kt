package com.yahoo.mobile.client.android.monocle.model.gql

// Response data
data class GqlAssistBeforeSearchResult(
    val keywordHistory: GqlAssistKeywordHistory? = null,
    val browsingHistory: List<GqlAssistBrowsingHistory>? = null,
    val promotions: List<GqlAssistPromotion>? = null,
    val suggestions: List<GqlAssistSuggestion>? = null,
)
