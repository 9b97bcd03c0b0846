/*
 * Link categories chosen by PriceCompareUrlParser.parse; Invalid means no category matched.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink

enum class MNCPartnerDeepLinkType {
    Invalid,
    Web,
    Chart,
    SimilarProduct,
    SearchResult,
    Product
}
