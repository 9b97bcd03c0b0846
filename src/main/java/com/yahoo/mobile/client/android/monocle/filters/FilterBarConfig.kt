/*
 * Describes a filter bar's sort menus (left, merchant, price and right) as string arrays paired
 * with id arrays. The strings need a Context to resolve. The left and right menus and the category
 * selector may depend on the current search condition. The merchant menu also names a default id.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

sealed class FilterBarConfig {
    abstract fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String>;
    abstract fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int>
    abstract fun getLeftSortFeatureHint(conditionData: MNCSearchConditionData): MNCFeatureHintType?
    abstract fun getMerchantSortStrings(context: Context): Array<String>
    abstract fun getMerchantSortIds(): Array<Int>
    abstract fun getDefaultMerchantSortId(): Int
    abstract fun getPriceSortStrings(context: Context): Array<String>
    abstract fun getPriceSortIds(): Array<Int>
    abstract fun getRightSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String>;
    abstract fun getRightSortIds(conditionData: MNCSearchConditionData): Array<Int>

    abstract fun shouldShowCategorySelector(conditionData: MNCSearchConditionData): Boolean
}
