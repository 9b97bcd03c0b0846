/*
 * Declares the hooks reported from a similar-products panel, most taking
 * MNCSimilarProductsConditionData first along with the product, position, counts or sort type
 * involved. Only logImageSearchEntranceClicked has a default empty body, so every other method
 * must be implemented; IMNCSimilarPanelTrackerAdapter does this with empty bodies.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

interface IMNCSimilarPanelTracker {
    fun logSwipeToFull(conditionData: MNCSimilarProductsConditionData)

    fun logStartProductComparison(conditionData: MNCSimilarProductsConditionData)

    /**
     * The one hook without condition data; it receives only a target name string.
     */
    fun logKeepComparedProducts(targetName: String)

    fun logProductLiked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, isLiked: Boolean)

    fun logItemClicked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, position: Int, totalCount: Int)

    fun logItemDisplayed(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, targetType: String, ccode: String, totalCount: Int)

    fun logSortButtonClicked(conditionData: MNCSimilarProductsConditionData, sortType: MNCSimilarProductsSortType)

    fun logCompareButtonClicked(conditionData: MNCSimilarProductsConditionData)

    fun logDismissed(conditionData: MNCSimilarProductsConditionData, loadedAt: Long, totalCount: Int)

    fun logScreen(conditionData: MNCSimilarProductsConditionData)

    fun logImageSearchEntranceClicked(conditionData: MNCSimilarProductsConditionData) {}
}
