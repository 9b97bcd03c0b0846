/*
 * Identifies each feature hint for display gating and stored display state.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

enum class MNCFeatureHintType {
    AddToCart,
    SrpItemLongClick,
    RelatedStoreDdLike,
    ProductCompareDd,
    PriceCompareChallenge,
    GlobalRatingSort,
    RemoteSearchHistory,
    PriceCompareTab
}
