/*
 * Lists screen-specific prefixes for event names. Each non-empty value ends with an underscore, so
 * appending a fragment such as item_click to SearchListing would give
 * ssdk_searchlisting_item_click.
 */
package com.yahoo.mobile.client.android.monocle.tracking

/**
 * The value is public, unlike the strings in the other event enums.
 */
internal enum class TrackEventPrefix(val value: String) {
    SearchListing("ssdk_searchlisting_"),
    HashtagListing("ssdk_hashtaglisting_"),
    CategoryListing("ssdk_categorylisting_"),
    SearchNoResult("ssdk_searchnoresult_"),
    BoothSearchListing("ssdk_booth_searchlisting_"),
    BoothHashtagListing("ssdk_booth_hashtaglisting_"),
    BoothCategoryListing("ssdk_booth_categorylisting_"),
    Similar("ssdk_searchsimilar_"),
    SearchView("ssdk_searchstart_"),

    PriceCompareSrp("ssdk_comprsn_srp_"),
    PriceCompareSimilar("ssdk_comprsn_similar_"),
    PriceCompareRanking("ssdk_comprsn_ranking_"),

    Promotions("ssdk_searchpromo_"),
    PromotionsNoResult("ssdk_searchpromonoresult_"),

    None("");
}
