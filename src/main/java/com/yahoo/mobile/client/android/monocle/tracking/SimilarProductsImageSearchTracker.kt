/*
 * Tracks the similar-products panel opened from image search. It sends only screen, item-click,
 * dismissal and like events; the other tracker callbacks do nothing. Every event uses an empty
 * MNCSearchConditionData instead of the conditionData it is given. Each event also reuses one set
 * of ImageSearchResult tracking params. Screen, click and dismissal events carry the selected
 * label's recognition title as content name.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

class SimilarProductsImageSearchTracker(private val selectedLabel: BoundingBoxLabel) :
    IMNCSimilarPanelTracker {
    override fun logCompareButtonClicked(conditionData: MNCSimilarProductsConditionData) {
    }

    /**
     * Built once per tracker and shared by every event it sends.
     */
    private val trackingParams = MNCTrackingParams.buildTrackingParams {
        setSpaceId(MNCSpaceId.ImageSearchResult)
    }

    /**
     * Stands in for the panel's conditionData in every event, so the panel's search conditions are
     * never reported.
     */
    private val dummyConditionData = MNCSearchConditionData()

    override fun logScreen(conditionData: MNCSimilarProductsConditionData) {
        TrackEventName.ImageSearchResultDisplayed.createScreenView(
            MNCSpaceId.ImageSearchResult,
            dummyConditionData
        )
            .withSpaceId()
            .withScreenName()
            .withContentName(selectedLabel.recognition.title)
            .send()
    }

    override fun logItemDisplayed(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        targetType: String,
        ccode: String,
        totalCount: Int
    ) {
        // do nothing
    }

    override fun logItemClicked(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        position: Int,
        totalCount: Int
    ) {
        // Position and total count come from the caller. A null imageSearchRequestId or
        // imageSearchRoi is sent as "na".
        TrackEventName.ImageSearchResultItemClicked
            .createEvent(trackingParams, dummyConditionData)
            .withContentName(selectedLabel.recognition.title)
            .withNum(totalCount)
            .withTargetId(product.id)
            .withLinkPosition(position)
            .withProperty(product)
            .withContentId(product.imageSearchRequestId ?: "na")
            .withContentCatPath(product.imageSearchRoi ?: "na")
            .send()
    }

    override fun logStartProductComparison(conditionData: MNCSimilarProductsConditionData) {
        // do nothing
    }

    override fun logSwipeToFull(conditionData: MNCSimilarProductsConditionData) {
        // do nothing
    }

    override fun logDismissed(
        conditionData: MNCSimilarProductsConditionData,
        loadedAt: Long,
        totalCount: Int
    ) {
        // Dismissal reuses the item-clicked event name and is told apart by the link position
        // "close".
        TrackEventName.ImageSearchResultItemClicked
            .createEvent(trackingParams, dummyConditionData)
            .withContentName(selectedLabel.recognition.title)
            .withNum(if (loadedAt > 0) totalCount else -1)
            .withLinkPosition("close")
            .withTime(
                Math.max(
                    0L,
                    if (loadedAt > 0) System.currentTimeMillis() - loadedAt else 0L
                )
            )
            .send()
    }

    override fun logProductLiked(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
        TrackEventName.ImageSearchResultLikeClicked
            .createEvent(trackingParams, dummyConditionData)
            .withTargetId(product.id)
            .withTargetStatus(if (isLiked) MNCTrackTargetStatus.Add else MNCTrackTargetStatus.Remove)
            .withProperty(product)
            .send()
    }

    override fun logImageSearchEntranceClicked(conditionData: MNCSimilarProductsConditionData) {
        // do nothing
    }

    override fun logKeepComparedProducts(targetName: String) {
        // do nothing
    }

    override fun logSortButtonClicked(
        conditionData: MNCSimilarProductsConditionData,
        sortType: MNCSimilarProductsSortType
    ) {
        // do nothing
    }
}
