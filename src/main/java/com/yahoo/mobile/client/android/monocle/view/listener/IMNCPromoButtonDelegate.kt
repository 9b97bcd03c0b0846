/*
 * Contract for a pluggable promo button. inflate builds the Button from a ViewStub, and
 * shouldDisplay decides from the search conditions and a possibly null search result whether to
 * show it. applyState and onClick then act on that button with the condition data.
 */
package com.yahoo.mobile.client.android.monocle.view.listener

import android.view.ViewStub
import android.widget.Button
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

interface IMNCPromoButtonDelegate {
    fun inflate(container: ViewStub): Button
    fun shouldDisplay(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?): Boolean
    fun applyState(view: Button, conditionData: MNCSearchConditionData)
    fun onClick(view: Button, conditionData: MNCSearchConditionData)
}
