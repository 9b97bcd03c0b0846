/*
 * Holds shared price comparison constants: the partner key, two partner links, and paging values
 * for search results, where the first page is 1.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison

object PriceCompareConstants {
    const val PARTNER_FEEBEE = "feebee"

    const val FEEBEE_URL = "https://feebee.com.tw/?utm_source=portal&utm_medium="
    const val FEEBEE_TOS_URL = "https://promo.example/feebee_tos/"

    const val SRP_START_PAGE = 1
    const val SRP_PRODUCT_PAGE_SIZE = 20
    const val SRP_HOT_PRODUCTS_REQUEST_SIZE = 40
    const val SRP_HOT_PRODUCTS_PAGE_SIZE = 20
}
