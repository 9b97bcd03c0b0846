/*
 * Queues one "intent_dd" product for each intent native ad whose position falls inside the current
 * page, sorted by position.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class AdsQueueForIntentDd(conditionData: MNCSearchConditionData) : BaseAdsQueue() {

    init {
        val startIndex = conditionData.offset
        // With offset 20 and limit 10, positions 20 to 29 are kept.
        val lastIndexExclusive = startIndex + conditionData.limit

        // When intentNativeAds is null, the queue stays empty.
        conditionData.uiSpec.intentNativeAds
            ?.filter { ads ->
                ads.position in startIndex until lastIndexExclusive
            }
            ?.sortedBy { ads -> ads.position }
            ?.forEach { ads ->
                plusAssign(
                    MNCProduct.Builder()
                        .setId("intent_dd")
                        .setIntentNativeAds(ads)
                        .build()
                )
            }
    }
}
