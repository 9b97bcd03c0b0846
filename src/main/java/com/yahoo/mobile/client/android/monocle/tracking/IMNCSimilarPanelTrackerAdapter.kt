/*
 * Implements every abstract IMNCSimilarPanelTracker method with an empty body, so a subclass
 * overrides only the events it needs and any other call does nothing.
 * logImageSearchEntranceClicked is not overridden here and keeps the interface's empty default.
 * Because the class is open and concrete, it can also be created directly as a tracker that
 * ignores every call.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

/**
 * A new abstract method on IMNCSimilarPanelTracker must get a body here too, or this concrete
 * class stops compiling.
 */
open class IMNCSimilarPanelTrackerAdapter : IMNCSimilarPanelTracker {
    override fun logSwipeToFull(conditionData: MNCSimilarProductsConditionData) {
    }

    override fun logStartProductComparison(conditionData: MNCSimilarProductsConditionData) {
    }

    override fun logKeepComparedProducts(targetName: String) {
    }

    override fun logProductLiked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, isLiked: Boolean) {
    }

    override fun logItemClicked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, position: Int, totalCount: Int) {
    }

    override fun logItemDisplayed(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, targetType: String, ccode: String, totalCount: Int) {
    }

    override fun logSortButtonClicked(conditionData: MNCSimilarProductsConditionData, sortType: MNCSimilarProductsSortType) {
    }

    override fun logCompareButtonClicked(conditionData: MNCSimilarProductsConditionData) {
    }

    override fun logDismissed(conditionData: MNCSimilarProductsConditionData, loadedAt: Long, totalCount: Int) {
    }

    override fun logScreen(conditionData: MNCSimilarProductsConditionData) {
    }
}
