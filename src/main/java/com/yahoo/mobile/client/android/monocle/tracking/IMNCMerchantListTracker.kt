/*
 * Declares one hook, logScreen, receiving the current MNCSearchConditionData.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

interface IMNCMerchantListTracker {
    fun logScreen(conditionData: MNCSearchConditionData)
}
