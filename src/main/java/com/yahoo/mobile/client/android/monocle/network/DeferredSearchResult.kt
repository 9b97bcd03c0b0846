/*
 * Loads search results for the given conditions. It uses the endpoint that includes featured
 * products only when the featured check passes, and the plain search endpoint otherwise.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.ViewUtils

internal suspend fun deferredSearchResult(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData
) = ViewUtils.shouldShowFeaturedProducts(property, conditionData, null).let { showFeatured ->
    if (showFeatured) {
        MonocleApiClient.loadSearchResultWithFeatured(property, conditionData)
    } else {
        MonocleApiClient.loadSearchResult(property, conditionData)
    }
}
