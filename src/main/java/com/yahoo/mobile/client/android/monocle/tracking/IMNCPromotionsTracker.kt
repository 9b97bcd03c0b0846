/*
 * Declares hooks that each take MNCPromotionsConditionData; the two click hooks also receive the
 * MNCPromotion and a position.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData

interface IMNCPromotionsTracker {

    fun logScreen(conditionData: MNCPromotionsConditionData)

    fun logEmptyView(conditionData: MNCPromotionsConditionData)

    fun logPromotionClicked(conditionData: MNCPromotionsConditionData, promotion: MNCPromotion, position: Int)

    /**
     * Has the same parameters as logPromotionClicked, so a call sent to the wrong one still
     * compiles.
     */
    fun logProductClicked(conditionData: MNCPromotionsConditionData, promotion: MNCPromotion, position: Int)
}
