/*
 * Sends click events for the pager's two tabs, one for search results and one for price
 * comparison. Each event uses the shared tracking params and the search keyword, sent as an empty
 * string when null. A fixed target name tells the two tabs apart.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.tracking

import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class PriceComparePagerTracker(
    private val trackingParams: MNCTrackingParams,
) {

    fun logSrpTabClicked(conditionData: MNCSearchConditionData) {
        TrackEventPattern.SrpTabClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .withTargetName("SRP_goSRP_tab")
            .send()
    }

    fun logPriceCompareTabClicked(conditionData: MNCSearchConditionData) {
        TrackEventPattern.PriceCompareTabClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .withTargetName("SRP_gocompareprice_button")
            .send()
    }
}
