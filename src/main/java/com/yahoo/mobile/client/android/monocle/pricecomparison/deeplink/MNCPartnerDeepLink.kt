/*
 * Result of parsing a partner deep link: the URL, its type, and optional search conditions and
 * product, which are filled only for some types. createWebPageFragment opens the raw URL and
 * attaches the given listener.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.deeplink

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareWebPageFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

data class MNCPartnerDeepLink(
        val url: String,
        val type: MNCPartnerDeepLinkType,
        val conditionData: MNCPartnerSearchConditionData?,
        val product: MNCProduct?
) {
    fun createWebPageFragment(listener: MNCPriceCompareWebPageFragment.EventListener?) =
            MNCPriceCompareWebPageFragment.newInstance(url, true).apply { setEventListener(listener) }
}
