/*
 * Declares one abstract hook, logScreen, taking the current MNCSearchConditionData.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

interface IMNCSearchViewTracker {

    /**
     * Log screen view
     */
    fun logScreen(conditionData: MNCSearchConditionData)
}
