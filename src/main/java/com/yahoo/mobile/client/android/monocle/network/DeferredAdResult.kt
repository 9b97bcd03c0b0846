/*
 * Returns keyword shopping ads for a search, or null when the conditions are not eligible for ads
 * or the fetched result lists no products.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.ViewUtils

internal suspend fun deferredAdResult(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData
) = ViewUtils.shouldShowShoppingAds(property, conditionData).let { isEligibleForAds ->
    if (!isEligibleForAds) return@let null

    // An empty product list becomes null, so callers only need to check one case.
    MonocleApiClient.getShoppingAdsByKeyword(conditionData).let { data ->
        if (data.products.isEmpty()) return@let null
        data
    }
}
