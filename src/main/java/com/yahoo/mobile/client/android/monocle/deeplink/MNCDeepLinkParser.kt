/*
 * Turns a full URL or a bare query string into an MNCDeepLink, passing key detection and condition
 * parsing to SearchUrlParser. Full URLs use the property argument, while bare query strings must
 * name their own property.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import android.net.Uri
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class MNCDeepLinkParser {
    fun hasSearchCriteriaKeys(
        url: String,
        property: MNCAppProperty = MonocleEnvironment.appProperty
    ) = Uri.parse(url)
        .queryParameterNames
        .let(SearchUrlParser(property)::hasSearchCriteriaKeys)

    fun parse(
        url: String,
        property: MNCAppProperty = MonocleEnvironment.appProperty
    ) = if (!url.contains("://")) {
        // Input without a scheme separator, such as "property=sas&x=1", is treated as a bare query
        // string, and the property argument is ignored.
        parseWithoutHost(url)
    } else {
        SearchUrlParser(property).parseConditionData(url)
            .let { MNCDeepLink(MNCDeepLinkType.SearchResult, property, it) }
    }

    private fun parseWithoutHost(queryString: String): MNCDeepLink {
        // Adding a scheme and host lets Uri parse the query parameters.
        val monocleUrl = "monocle://search?" + queryString
        val propertyName = Uri.parse(monocleUrl).getQueryParameter("property")
        // Only sas and auction are accepted; a missing or other value throws.
        val property = when (propertyName) {
            "sas" -> MNCAppProperty.Sas
            "auction" -> MNCAppProperty.Auction
            else -> throw IllegalStateException("Unsupported property $propertyName")
        }
        val conditionData: MNCSearchConditionData = SearchUrlParser(property).parseConditionData(monocleUrl)
        return MNCDeepLink(MNCDeepLinkType.DataSourceFromQueryString, property, conditionData)
    }
}
