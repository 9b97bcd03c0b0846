/*
 * Holds smart search assist results; suggestions nest lists of strings, and every field is
 * nullable, defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlSmartSearchAssistResult(
    val suggestions: List<List<String>>? = null,
    val hotKeywords: List<String>? = null,
    val keywordHistory: List<String>? = null,
    val promotions: List<GqlAssistPromotion>? = null
)
