/*
 * Builds https web links to an item page, a promotion page or a search result page for each
 * PWProperty, choosing host, path and query with a when over the property. Uri.Builder
 * percent-encodes values passed through appendQueryParameter, but inserts values passed through
 * appendEncodedPath as given, so product and merchant ids must already be URL-safe. The three
 * generators are independent and keep no state.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.core

import android.net.Uri
import android.text.TextUtils

object PWECURLComposer {
    /**
     * Every PWProperty value has a branch here, so despite the nullable type the result is never
     * null. Shopping and Sas share one link that carries the id as the gdid query parameter. The
     * other properties add the id as the last path segment, so productId "abc" for Store gives the
     * path /item/abc.
     */
    @JvmStatic
    fun generateItemUrl(property: PWProperty, productId: String): String? =
            when (property) {
                PWProperty.Shopping, PWProperty.Sas ->
                    Uri.Builder().scheme("https").authority("tw.buy.yahoo.com")
                            .path("/gdsale/gdsale.asp")
                            .appendQueryParameter("gdid", productId)
                            .build().toString()

                PWProperty.Store ->
                    Uri.Builder().scheme("https").authority("tw.mall.yahoo.com")
                            .path("/item").appendEncodedPath("${productId}")
                            .build().toString()

                PWProperty.TwAuction ->
                    Uri.Builder().scheme("https").authority("tw.bid.yahoo.com")
                            .path("/item")
                            .appendEncodedPath("${productId}")
                            .build().toString()

                PWProperty.HkAuction ->
                    Uri.Builder().scheme("https").authority("hk.auctions.yahoo.com")
                            .path("/item")
                            .appendEncodedPath("${productId}")
                            .build().toString()

                PWProperty.HkShopping ->
                    Uri.Builder().scheme("https").authority("hk.shop.yahoo.com")
                            .path("/product").appendEncodedPath("${productId}")
                            .build().toString()

                PWProperty.HkDeals ->
                    Uri.Builder().scheme("https").authority("hk.deals.yahoo.com")
                            .path("/hong-kong/offer").appendEncodedPath("${productId}")
                            .build().toString()
            }

    /**
     * Only Shopping, Sas and Store yield a link. Every other property falls to the else branch and
     * returns null, so callers must handle null.
     */
    @JvmStatic
    fun generatePromotionUrl(property: PWProperty, merchantId: String?, promotionId: String): String? =
            when (property) {
                PWProperty.Shopping, PWProperty.Sas ->
                    Uri.Builder().scheme("https").authority("tw.buy.yahoo.com")
                            .path("/activity/onsale")
                            .appendQueryParameter("actid", promotionId)
                            .build().toString()

                // For Store, a merchantId that is null or empty selects the generic activity page
                // with the id in p, because TextUtils.isEmpty covers both cases. Otherwise the
                // link is /store/<merchantId>/amountPromo with promotion_id, so merchantId "m1"
                // and promotionId "9" give /store/m1/amountPromo?promotion_id=9.
                PWProperty.Store -> {
                    if (!TextUtils.isEmpty(merchantId)) {
                        Uri.Builder().scheme("https").authority("tw.mall.yahoo.com")
                                .path("/store")
                                .appendEncodedPath("${merchantId}")
                                .appendPath("amountPromo")
                                .appendQueryParameter("promotion_id", promotionId)
                                .build().toString()
                    } else {
                        Uri.Builder().scheme("https")
                                .authority("tw.mall.yahoo.com")
                                .path("/activity")
                                .appendQueryParameter("p", promotionId)
                                .build().toString()
                    }
                }
                else -> null
            }

    /**
     * Like generateItemUrl, this covers every property, so it never returns null. The keyword
     * always goes through appendQueryParameter, so spaces and non-ASCII text are encoded.
     */
    @JvmStatic
    fun generateSRPUrl(property: PWProperty, keyword: String): String? =
            when (property) {
                PWProperty.Shopping ->
                    Uri.Builder()
                            .scheme("https")
                            .authority("tw.search.buy.yahoo.com")
                            .path("/search/shopping/product")
                            .appendQueryParameter("utm_source", "shoppingapp")
                            .appendQueryParameter("utm_medium", "srpbackfill")
                            .appendQueryParameter("p", keyword)
                            .build().toString()

                // Sas repeats the Shopping branch exactly, including its utm_source value, so the
                // two produce identical links for the same keyword.
                PWProperty.Sas -> // SAS url share same domain as Shopping
                    Uri.Builder()
                            .scheme("https")
                            .authority("tw.search.buy.yahoo.com")
                            .path("/search/shopping/product")
                            .appendQueryParameter("utm_source", "shoppingapp")
                            .appendQueryParameter("utm_medium", "srpbackfill")
                            .appendQueryParameter("p", keyword)
                            .build().toString()

                PWProperty.Store ->
                    Uri.Builder().scheme("https").authority("tw.search.mall.yahoo.com")
                            .path("/search/mall/product")
                            .appendQueryParameter("utm_source", "storeapp")
                            .appendQueryParameter("utm_medium", "srpbackfill")
                            .appendQueryParameter("p", keyword)
                            .build().toString()

                PWProperty.TwAuction ->
                    Uri.Builder().scheme("https").authority("tw.bid.yahoo.com")
                            .path("/search/auction/product")
                            .appendQueryParameter("utm_source", "auctionapp")
                            .appendQueryParameter("utm_medium", "srpbackfill")
                            .appendQueryParameter("p", keyword)
                            .build().toString()

                // HkAuction sends the keyword twice, under kw and under p, on the /search/ path
                // with its trailing slash.
                PWProperty.HkAuction ->
                    Uri.Builder().scheme("https").authority("hk.auctions.yahoo.com")
                            .path("/search/")
                            .appendQueryParameter("kw", keyword)
                            .appendQueryParameter("p", keyword)
                            .build().toString()

                PWProperty.HkShopping ->
                    Uri.Builder().scheme("https").authority("hk.shop.yahoo.com")
                            .path("/search/product")
                            .appendQueryParameter("p", keyword)
                            .build().toString()

                PWProperty.HkDeals ->
                    Uri.Builder().scheme("https").authority("hk.deals.yahoo.com")
                            .path("/search/product")
                            .appendQueryParameter("p", keyword)
                            .build().toString()
            }

    /**
     * Adding a value here breaks compilation of generateItemUrl and generateSRPUrl until each gets
     * a branch, because their when expressions list every value and have no else.
     * generatePromotionUrl would instead return null for the new value without any error.
     */
    enum class PWProperty {
        Shopping,
        Sas,
        Store,
        TwAuction,
        HkAuction,
        HkShopping,
        HkDeals
    }
}
