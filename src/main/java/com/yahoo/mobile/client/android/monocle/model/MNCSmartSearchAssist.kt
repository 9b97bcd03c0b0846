/*
 * Search assist payload holding suggestion word groups, hot keywords and required promotions.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCSmartSearchAssist(
    val suggestions: List<List<String>>? = null,
    val hotKeywords: List<String>? = null,
    val promotions: List<MNCSmartSearchAssistPromotion>
)
