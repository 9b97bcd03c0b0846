/*
 * Declares hooks that each take MNCSearchConditionData first; a history product click adds the
 * MNCProduct, and suggestion item clicks add MNCSuggestionItemData.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

interface IMNCSearchStartTracker {

    /**
     * Log screen view
     */
    fun logScreen(conditionData: MNCSearchConditionData)

    fun logHistoryProductClicked(conditionData: MNCSearchConditionData, product: MNCProduct)

    fun logHistoryClearButtonClicked(conditionData: MNCSearchConditionData)

    /**
     * History, personal and promotion item clicks share one signature, so only the method chosen
     * tells an implementation which list the item came from.
     */
    fun logHistoryItemClicked(conditionData: MNCSearchConditionData, suggestionItemData: MNCSuggestionItemData)

    fun logPersonalItemClicked(conditionData: MNCSearchConditionData, suggestionItemData: MNCSuggestionItemData)

    fun logPromotionItemClicked(conditionData: MNCSearchConditionData, suggestionItemData: MNCSuggestionItemData)

    fun logPersonalRefreshButtonClicked(conditionData: MNCSearchConditionData)
}
