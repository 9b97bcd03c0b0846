/*
 * Contract for fetching a custom category order for a search condition, reporting to a listener
 * and returning a handle that can cancel the fetch.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Abstract class for loading custom category order.
 */
abstract class MNCCustomCategoryOrderLoader {
    abstract fun loadCustomCategoryOrder(conditionData: MNCSearchConditionData,
                                         listener: IMNCCustomCategoryOrderLoadedListener): MNCCancellableRequest
}
