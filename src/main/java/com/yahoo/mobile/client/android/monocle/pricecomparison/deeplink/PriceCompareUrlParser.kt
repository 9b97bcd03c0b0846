/*
 * Classifies price-comparison deep links and reads search conditions out of them. parse first
 * requires an HTTPS URL whose host is in the domain list and whose path contains the home segment,
 * then picks a type by path substring. Any other URL goes to FeebeeUrlParser.parseProduct and
 * becomes Product or Invalid. Only Chart, SimilarProduct and SearchResult links get their query
 * parameters read into an MNCPartnerSearchConditionData. The is...Page helpers apply the same host
 * check plus a single path test, for callers that already hold a Uri.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink

import android.net.Uri
import android.webkit.URLUtil
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter.FeebeeUrlParser
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import java.util.Locale

object PriceCompareUrlParser {
    private const val PARAM_IMAGE_URL = "image"
    private const val PARAM_KEYWORD = "p"
    private const val PARAM_ENCODED_TITLE = "title"
    private const val PARAM_PRICE = "price"

    private const val PATH_HOME = "compareshopping"
    private const val PATH_SEARCH = "compareshopping/search"
    private const val PATH_SIMILAR_PRODUCT = "compareshopping/similarproduct"
    private const val PATH_CHART = "compareshopping/pricerank"
    private const val PATH_MY_COUPON_ITEM = "compareshopping/mycouponitem"
    private const val PATH_RECOMMEND = "compareshopping/recommend"
    private const val PATH_TOP_PRODUCT_CATEGORY = "compareshopping/topproduct/category"
    private const val PATH_TOS = "compareshopping/tos"

    /**
     * Hosts are compared whole, so a subdomain of a listed host does not match.
     */
    private val domains: List<String> by lazy {
        listOf(
                "tw.shop.example",
                "canary-tw.shop.example",
                "staging-tw.shop.example",
                "trunk-tw.shop.example")
    }

    /**
     * A missing path is treated as empty, so it never contains a non-empty text; the test is
     * case-sensitive by default and matches anywhere in the path.
     */
    private fun Uri.containsPath(text: String, ignoreCase: Boolean = false) =
            (path ?: "").contains(text, ignoreCase)

    /**
     * The host is lowercased with the default locale before the exact list lookup; a URI with no
     * host is never a price-compare domain.
     */
    private fun Uri.isPriceCompareDomain() =
            host?.lowercase(Locale.getDefault())?.let {
                domains.contains(it)
            } ?: false

    /**
     * Any parameter that is missing or unusable leaves that field at its default; an empty keyword
     * is skipped too.
     */
    private fun parseConditionData(url: String) =
            Uri.parse(url).let { uri ->
                MNCPartnerSearchConditionData().apply {
                    // Parse keyword
                    parseKeyword(uri)?.takeIf { it.isNotEmpty() }?.let { this.keyword = it }

                    // Parse product group ID
                    parseProductGroupId(uri)?.let { this.productGroupId = it }

                    // Parse encoded title
                    parseEncodedTitle(uri)?.let { encodedTitle = it }

                    // Parse price
                    parsePrice(uri)?.let { price = it }

                    // Parse image
                    parseImageUrl(uri)?.let { image = it }
                }
            }

    private fun parseEncodedTitle(uri: Uri) = uri.getQueryParameter(PARAM_ENCODED_TITLE)

    private fun parseImageUrl(uri: Uri) = uri.getQueryParameter(PARAM_IMAGE_URL)

    private fun parseKeyword(uri: Uri) = uri.getQueryParameter(PARAM_KEYWORD)

    /**
     * Only whole numbers count: price=120 gives 120, while price=12.5 or price=abc gives null.
     */
    private fun parsePrice(uri: Uri) = uri.getQueryParameter(PARAM_PRICE)?.toIntOrNull()

    /**
     * Only chart paths carry a product group ID, taken from the last segment:
     * /compareshopping/pricerank/123 gives 123.
     */
    private fun parseProductGroupId(uri: Uri) = if (uri.containsPath(PATH_CHART)) uri.lastPathSegment else null

    fun isCategoryPage(uri: Uri) = uri.isPriceCompareDomain() && uri.containsPath(PATH_TOP_PRODUCT_CATEGORY)

    fun isHomePage(uri: Uri): Boolean {
        // Unlike the substring checks, the final segment must equal the home path exactly, so
        // /compareshopping/search is not the home page.
        return uri.isPriceCompareDomain() && uri.lastPathSegment == PATH_HOME
    }

    fun isMyCouponPage(uri: Uri) = uri.isPriceCompareDomain() && uri.containsPath(PATH_MY_COUPON_ITEM)

    fun isRecommendPage(uri: Uri) = uri.isPriceCompareDomain() && uri.containsPath(PATH_RECOMMEND)

    fun isTosPage(uri: Uri) = uri.isPriceCompareDomain() && uri.containsPath(PATH_TOS)

    fun parse(url: String): MNCPartnerDeepLink {
        val uri = Uri.parse(url)

        val type: MNCPartnerDeepLinkType
        var product: MNCProduct? = null

        // Only HTTPS links are classified by domain; any other scheme, including plain HTTP on a
        // listed host, goes straight to product parsing.
        if (URLUtil.isHttpsUrl(url)) {
            // Every section path begins with the home segment, so this substring test admits all
            // sections on the listed hosts.
            if (uri.isPriceCompareDomain() && uri.containsPath(PATH_HOME)) {
                // The first matching substring wins; paths such as /compareshopping/tos or
                // /compareshopping/recommend fall through to Web.
                type = when {
                    uri.containsPath(PATH_CHART) -> MNCPartnerDeepLinkType.Chart
                    uri.containsPath(PATH_SIMILAR_PRODUCT) -> MNCPartnerDeepLinkType.SimilarProduct
                    uri.containsPath(PATH_SEARCH) -> MNCPartnerDeepLinkType.SearchResult
                    else -> MNCPartnerDeepLinkType.Web
                }
            } else {
                // A null product from FeebeeUrlParser makes the link Invalid.
                product = FeebeeUrlParser.parseProduct(url)
                type = if (product != null) MNCPartnerDeepLinkType.Product else MNCPartnerDeepLinkType.Invalid
            }
        } else {
            product = FeebeeUrlParser.parseProduct(url)
            type = if (product != null) MNCPartnerDeepLinkType.Product else MNCPartnerDeepLinkType.Invalid
        }

        var conditionData: MNCPartnerSearchConditionData? = null

        // Web, Product and Invalid links keep conditionData null, so callers must check the type
        // before reading it.
        when (type) {
            MNCPartnerDeepLinkType.SearchResult,
            MNCPartnerDeepLinkType.Chart,
            MNCPartnerDeepLinkType.SimilarProduct ->
                conditionData = parseConditionData(url)
            else -> {
            }
        }

        return MNCPartnerDeepLink(url, type, conditionData, product)
    }
}
