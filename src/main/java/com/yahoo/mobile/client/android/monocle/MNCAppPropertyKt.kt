/*
 * Derives per-entry values from MNCAppProperty as internal extension functions: a tracking space
 * ID table keyed by MNCSpaceId, and two fixed query parameter strings. Each is a plain when over
 * the receiver, so a result depends only on which entry is asked. The space ID function builds a
 * new HashMap on every call, so a caller may modify its copy without affecting later calls.
 */
package com.yahoo.mobile.client.android.monocle

import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId

/**
 * Branches on all three entries with no else, so adding an MNCAppProperty entry fails to compile
 * until it gets a table. Every table maps MNCSpaceId.None to 0; a key not listed for an entry is
 * absent, so get() on it returns null rather than a default. The integer literals become Long
 * because the return type fixes the map's value type.
 */
internal fun MNCAppProperty.getDefaultSpaceIdMap(): HashMap<MNCSpaceId, Long> {
    return when (this) {
        // Auction's table is the broadest: besides the common search keys, it alone includes the
        // booth search, booth hashtag and booth no-result keys and PriceCompareWebHome.
        MNCAppProperty.Auction -> {
            hashMapOf(
                MNCSpaceId.None to 0,                                       // 空白預設值
                MNCSpaceId.SearchStart to 964316511,                        // 實驗：搜尋首頁
                MNCSpaceId.SearchListing to 964316508,                      // 實驗：搜尋列表頁
                MNCSpaceId.SearchNoResult to 964316510,                     // 實驗：搜尋無結果
                MNCSpaceId.SearchErrorPage to 964320779,                    // 實驗：搜尋頁載入錯誤
                MNCSpaceId.CategoryListing to 964316498,                    // 實驗：類別列表頁
                MNCSpaceId.HashtagListing to 964321006,                     // 實驗：hashtag 列表頁
                MNCSpaceId.BoothSearchListing to 964321104,                 // 實驗：店鋪搜尋列表
                MNCSpaceId.BoothCategoryListing to 964321564,               // 實驗：店鋪類別列表
                MNCSpaceId.BoothHashtagListing to 964321150,                // 實驗：店鋪 hashtag 列表
                MNCSpaceId.BoothSearchNoResult to 964321105,                // 實驗：店鋪搜尋無結果
                MNCSpaceId.SearchMerchantListing to 964322055,              // 實驗：搜尋店家列表
                MNCSpaceId.SearchMerchantNoResult to 964322056,             // 實驗：搜尋店家無結果
                MNCSpaceId.Similar to 964321686,                            // 實驗：相似商品
                MNCSpaceId.PriceCompareListing to 964324694,                // 實驗：比價頁(產品列表頁)
                MNCSpaceId.PriceCompareFilter to 964324764,                 // 實驗：比價頁篩選器
                MNCSpaceId.PriceCompareSimilar to 964324695,                // 實驗：比價頁-相似產品
                MNCSpaceId.PriceCompareRanking to 964324696,                // 實驗：比價頁-排行榜
                MNCSpaceId.PriceCompareWebHome to 991470031,                // 實驗：web 首頁
                MNCSpaceId.PriceCompareWebCategory to 991470032,            // 實驗：web 類別
                MNCSpaceId.PriceCompareWebMyCoupon to 991470176,            // 實驗：web 我的優惠券
                MNCSpaceId.PriceCompareWebRecommend to 991470194,           // 實驗：web 推薦
                MNCSpaceId.Promotions to 991470881,                         // 實驗：促銷頁
                MNCSpaceId.PromotionsNoResult to 991470882                  // 實驗：促銷頁無結果
            )
        }
        // Sas alone has ProductComparison; it keeps BoothCategoryListing and the merchant and
        // promotion keys, and has no PriceCompare keys.
        MNCAppProperty.Sas -> {
            hashMapOf(
                MNCSpaceId.None to 0,                                       // 空白預設值
                MNCSpaceId.SearchStart to 964313124,                        // 實驗：搜尋首頁
                MNCSpaceId.SearchListing to 964320379,                      // 實驗：搜尋列表頁
                MNCSpaceId.SearchNoResult to 964313127,                     // 實驗：搜尋無結果
                MNCSpaceId.SearchErrorPage to 964320780,                    // 實驗：搜尋頁載入錯誤
                MNCSpaceId.CategoryListing to 964313107,                    // 實驗：類別列表頁
                MNCSpaceId.HashtagListing to 964320379,                     // 實驗：hashtag 列表頁
                MNCSpaceId.BoothCategoryListing to 964322261,               // 實驗：店鋪類別列表
                MNCSpaceId.SearchMerchantListing to 964322298,              // 實驗：搜尋店家列表
                MNCSpaceId.SearchMerchantNoResult to 964322299,             // 實驗：搜尋店家無結果
                MNCSpaceId.Similar to 964321688,                            // 實驗：相似商品
                MNCSpaceId.ProductComparison to 964322391,                  // 實驗：產品比較
                MNCSpaceId.Promotions to 991470875,                         // 實驗：促銷頁
                MNCSpaceId.PromotionsNoResult to 991470874                  // 實驗：促銷頁無結果
            )
        }
        // Yahoo has no booth, merchant, Similar or promotion keys and no PriceCompareWebHome, so
        // lookups for those return null for this entry.
        MNCAppProperty.Yahoo -> {
            hashMapOf(
                MNCSpaceId.None to 0,                                       // 空白預設值
                MNCSpaceId.SearchStart to 991470424,                        // 實驗：搜尋首頁
                MNCSpaceId.SearchListing to 964320760,                      // 實驗：搜尋列表頁
                MNCSpaceId.SearchNoResult to 964320759,                     // 實驗：搜尋無結果
                MNCSpaceId.SearchErrorPage to 964320758,                    // 實驗：搜尋頁載入錯誤
                MNCSpaceId.CategoryListing to 964320755,                    // 實驗：類別列表頁
                MNCSpaceId.HashtagListing to 964320760,                     // 實驗：hashtag 列表頁
                MNCSpaceId.PriceCompareListing to 972750762,                // 實驗：比價頁(產品列表頁)
                MNCSpaceId.PriceCompareFilter to 972750765,                 // 實驗：比價頁篩選器
                MNCSpaceId.PriceCompareSimilar to 972750764,                // 實驗：比價頁-相似產品
                MNCSpaceId.PriceCompareRanking to 972750763,                // 實驗：比價頁-排行榜
                MNCSpaceId.PriceCompareWebCategory to 972750781,            // 實驗：web 類別
                MNCSpaceId.PriceCompareWebMyCoupon to 972750783,            // 實驗：web 我的優惠券
                MNCSpaceId.PriceCompareWebRecommend to 972750784,           // 實驗：web 推薦
            )
        }
    }
}

/**
 * Returns "ecauction_app" only for Auction; any other entry, including one added later, falls to
 * else and gets an empty string.
 */
internal fun MNCAppProperty.getFeebeeClickQueryParams(): String {
    return when (this) {
        MNCAppProperty.Auction -> "ecauction_app"
        else -> ""
    }
}

/**
 * These codes are literals separate from GqlConstants: Auction's "AU" matches PROPERTY_AUCTION by
 * value only, and Sas uses "SAS" rather than "SP". Every entry other than Auction and Sas,
 * including new ones, gets "EC".
 */
internal fun MNCAppProperty.getSuggestionQueryPropertyParams(): String {
    return when (this) {
        MNCAppProperty.Auction -> "AU"
        MNCAppProperty.Sas -> "SAS"
        else -> "EC"
    }
}
