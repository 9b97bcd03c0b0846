/*
 * Turns a wrapper URL, whose query holds a provider id in "provider" and a product link in "url",
 * into an MNCProduct. parseProductId reads both parameters and picks an id extractor by provider.
 * The auction providers take the segment after a final /item/ in the link. The shopping provider
 * tries a gdid query parameter and then two path patterns. parseProduct adds the provider's
 * property and the link, and any missing piece gives null.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter

import android.net.Uri
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.criteria.Provider
import com.yahoo.mobile.client.android.monocle.pricecomparison.criteria.toProperty

object FeebeeUrlParser {

    //url query parameters
    private const val PARAM_PROVIDER = "provider"
    private const val PARAM_URL = "url"

    //Vendor pattern
    private const val PATTERN_REGEX_ITEM_AUCTION = "(\\/item\\/([\\w]*))\$"
    private const val PATTERN_REGEX_SHOPPING_1 = "^https:\\/\\/\\S*\\.?tw.buy.yahoo.com\\/gdsale\\/(.*?)-([0-9]+)\\.html"
    private const val PATTERN_REGEX_SHOPPING_2 = "^https:\\/\\/m?\\.?tw.buy.yahoo.com\\/(.*)-([0-9]+)-(z|sub|catid|catitemid|gdid)"

    private fun parseAuctionProductId(url: String): String? {
        val regex = Regex(PATTERN_REGEX_ITEM_AUCTION)
        val matchResult = regex.find(url)
        val id = matchResult?.groupValues?.getOrNull(2)
        return id
    }

    private fun parseProductUrl(uri: Uri): String? {
        return uri.getQueryParameter(PARAM_URL)
    }

    private fun parseProviderId(uri: Uri): String? {
        return uri.getQueryParameter(PARAM_PROVIDER)
    }

    /**
     * Tries three sources in order and stops at the first hit. First the gdid query parameter,
     * then the number before .html in a gdsale path (name-456.html gives 456), then the number in
     * a path such as name-123-gdid. The last pattern also matches z, sub, catid and catitemid
     * suffixes, but only gdid yields an id; the others give null.
     */
    private fun parseShoppingProductId(url: String): String? {
        var uri = Uri.parse(url)
        var value: String? = uri.getQueryParameter("gdid")
        if (value == null) {
            var matchResult = Regex(PATTERN_REGEX_SHOPPING_1).find(url)
            value = matchResult?.groupValues?.getOrNull(2)
            if (value == null) {
                matchResult = Regex(PATTERN_REGEX_SHOPPING_2).find(url)
                val querytType = matchResult?.groupValues?.getOrNull(3)
                if (querytType == "gdid") {
                    value = matchResult?.groupValues?.getOrNull(2)
                }
            }
        }
        return value
    }

    fun parseProduct(url: String): MNCProduct? {
        val uri = Uri.parse(url)
        // The id is parsed from the same URL before anything else, so a provider with no extractor
        // fails here, before the provider lookup.
        val id = parseProductId(url) ?: return null
        val providerId = parseProviderId(uri) ?: return null
        val productUrl = parseProductUrl(uri) ?: return null
        val provider = Provider.getProviderById(providerId) ?: return null
        val property = provider.toProperty() ?: return null
        return MNCProduct.buildProduct {
            setId(id)
            setProperty(property)
            setItemUrl(productUrl)
        }
    }

    fun parseProductId(url: String): String? {
        val uri = Uri.parse(url)
        val providerId = parseProviderId(uri) ?: return null
        val productUrl = parseProductUrl(uri) ?: return null
        return when(providerId) {
            Provider.Auction.id,
            Provider.AuctionHiLife.id -> {
                parseAuctionProductId(productUrl)
            }
            Provider.Shopping.id -> {
                parseShoppingProductId(productUrl)
            }
            else -> {
                null
            }
        }
    }
}
