/*
 * Groups four optional lists for the start of a search: history keywords, browsed products,
 * promotions and suggestions, each null unless given.
 */
package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

data class SearchStartResult(
    val historyKeywords: List<MNCSuggestionItemData>? = null,
    val browsedProducts: List<MNCProduct>? = null,
    val promotions: List<MNCSuggestionItemData>? = null,
    val suggestions: List<MNCSuggestionItemData>? = null
)
