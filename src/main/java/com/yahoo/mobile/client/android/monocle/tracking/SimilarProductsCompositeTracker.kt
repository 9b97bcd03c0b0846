/*
 * Passes each similar-panel tracking callback on to every tracker registered through add(), so one
 * panel can feed several trackers through a single IMNCSimilarPanelTracker. Arguments are
 * forwarded unchanged and in registration order. While nothing has been added, every call does
 * nothing.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

class SimilarProductsCompositeTracker : IMNCSimilarPanelTracker {
    /**
     * Kept in insertion order, which is the order in which callbacks are forwarded.
     */
    private val trackers = mutableListOf<IMNCSimilarPanelTracker>()

    /**
     * There is no duplicate check, so a tracker added twice receives and logs each callback twice.
     */
    fun add(tracker: IMNCSimilarPanelTracker) {
        trackers.add(tracker)
    }

    override fun logScreen(conditionData: MNCSimilarProductsConditionData) {
        trackers.forEach { it.logScreen(conditionData) }
    }

    override fun logItemDisplayed(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        targetType: String,
        ccode: String,
        totalCount: Int
    ) {
        // forEach stops at the first exception, so a tracker that throws keeps the trackers after
        // it from receiving the call.
        trackers.forEach {
            it.logItemDisplayed(
                conditionData,
                product,
                targetType,
                ccode,
                totalCount
            )
        }
    }

    override fun logSortButtonClicked(
        conditionData: MNCSimilarProductsConditionData,
        sortType: MNCSimilarProductsSortType
    ) {
        trackers.forEach { it.logSortButtonClicked(conditionData, sortType) }
    }

    override fun logSwipeToFull(conditionData: MNCSimilarProductsConditionData) {
        trackers.forEach { it.logSwipeToFull(conditionData) }
    }

    override fun logProductLiked(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
        trackers.forEach { it.logProductLiked(conditionData, product, isLiked) }
    }

    override fun logCompareButtonClicked(conditionData: MNCSimilarProductsConditionData) {
        trackers.forEach { it.logCompareButtonClicked(conditionData) }
    }

    override fun logStartProductComparison(conditionData: MNCSimilarProductsConditionData) {
        trackers.forEach { it.logStartProductComparison(conditionData) }
    }

    override fun logItemClicked(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        position: Int,
        totalCount: Int
    ) {
        trackers.forEach { it.logItemClicked(conditionData, product, position, totalCount) }
    }

    /**
     * Unlike the other callbacks, this one carries only the target name and no condition data.
     */
    override fun logKeepComparedProducts(targetName: String) {
        trackers.forEach { it.logKeepComparedProducts(targetName) }
    }

    override fun logDismissed(conditionData: MNCSimilarProductsConditionData, loadedAt: Long, totalCount: Int) {
        trackers.forEach { it.logDismissed(conditionData, loadedAt, totalCount) }
    }
}
