/*
 * Delegates to the API client to load the plain search result for the given app property and
 * search conditions, suspending until it returns.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal suspend fun searchResultLoader(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData
): MNCSearchResult = MonocleApiClient.getSearchResultWithFeatureProductsLoadSearchResult(property, conditionData)
