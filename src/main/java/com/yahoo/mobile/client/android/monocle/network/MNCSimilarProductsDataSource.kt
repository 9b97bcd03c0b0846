/*
 * Contract for loading similar products for a condition, reporting to a listener and returning a
 * cancellable handle.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

abstract class MNCSimilarProductsDataSource {
    abstract fun load(conditionData: MNCSimilarProductsConditionData, listener: IMNCSimilarProductsLoadedListener): MNCCancellableRequest
}
