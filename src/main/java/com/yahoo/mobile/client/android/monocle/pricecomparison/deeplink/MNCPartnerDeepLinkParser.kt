/*
 * Instance wrapper that delegates all parsing to the PriceCompareUrlParser singleton.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink

class MNCPartnerDeepLinkParser {

    fun parse(url: String) = PriceCompareUrlParser.parse(url)
}
