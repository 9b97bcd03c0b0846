/*
 * Suspends on MonocleApiClient.loadHotProducts for the given search conditions and returns its
 * product list unchanged.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

suspend internal fun loadDeferredHotProducts(
    conditionData: MNCPartnerSearchConditionData
): List<MNCProduct> {
    return MonocleApiClient.loadHotProducts(conditionData)
}
