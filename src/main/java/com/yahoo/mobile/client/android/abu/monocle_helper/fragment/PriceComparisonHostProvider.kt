/*
 * Builds the shop page URLs used by the price comparison screens from an environment-dependent
 * host, and holds a deeplink string that init sets.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils

import java.util.Locale

internal object PriceComparisonHostProvider {

    /**
     * Computed once on first use, so a later environment switch leaves comparisonHome and every
     * page built from it unchanged, even though host is re-read on each access.
     */
    private val comparisonHome by lazy { "$host/compareshopping" }

    val personalCouponPage get() = "$comparisonHome/mycouponitem"

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var priceComparisonDeeplink: String
        private set

    internal fun init(priceComparisonDeeplink: String) {
        PriceComparisonHostProvider.priceComparisonDeeplink = priceComparisonDeeplink
    }

    /**
     * Case-insensitive exact match, so an added trailing slash or query string gives false.
     */
    fun isPriceComparisonHome(url: String): Boolean =
        url.lowercase(Locale.getDefault()) == comparisonHome.lowercase(Locale.getDefault())

    fun getPersonalKeywordPage(keyword: String) = "$comparisonHome/recommend?p=$keyword"

    fun getComparisonPage(categoryId: String): String {
        return "$comparisonHome/topproduct/category/$categoryId"
    }

    val host: String
        get() = when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> "https://staging.shop.example"
            EnvironmentSwitchUtils.Environment.CANARY -> "https://canary.shop.example"
            else -> "https://shop.example"
        }
}
