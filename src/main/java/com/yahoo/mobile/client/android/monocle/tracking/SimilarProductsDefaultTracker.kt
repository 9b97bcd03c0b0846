/*
 * Reports similar-products panel activity, turning each IMNCSimilarPanelTracker callback into one
 * TrackEvent chain built from the injected trackingParams. The panel's state arrives as
 * MNCSimilarProductsConditionData. Its source product supplies content_id, and for item clicks
 * also the property and seller. A clicked or liked product supplies the target fields. TrackEvent
 * is always given the same default search-condition object, so its logging gate and its
 * condition-based setters read those defaults rather than panel data.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager

class SimilarProductsDefaultTracker(private val trackingParams: MNCTrackingParams) : IMNCSimilarPanelTracker {
    /**
     * Created once per tracker with default values. TrackEvent.send() checks its uiSpec to decide
     * whether anything is logged, and the no-argument withSearchKeyword() and withContentId() read
     * it as well.
     */
    private val dummyConditionData = MNCSearchConditionData()

    override fun logScreen(conditionData: MNCSimilarProductsConditionData) {
        // This is sent as a screen view, so its space id is the one carried by the panel's later
        // events. A panel without a source product reports content_id "na".
        TrackEventName.Similar.createScreenView(MNCSpaceId.Similar, dummyConditionData)
            .withSpaceId()
            .withContentId(conditionData.product?.id ?: "na")
            .withScreenName()
            .withProperty()
            .send()
    }

    override fun logItemDisplayed(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        targetType: String,
        ccode: String,
        totalCount: Int
    ) {
        // withNum(ccode, totalCount) writes num as "ccode,count"; for example, ccode "A1" with 30
        // items gives "A1,30".
        TrackEventPattern.ItemDisplayed.createEvent(trackingParams, dummyConditionData)
            .withContentId(conditionData.product?.id ?: "na")
            .withTargetType(targetType)
            .withCcode(ccode)
            .withNum(ccode, totalCount)
            .withScreenName()
            .send()
    }

    override fun logSortButtonClicked(
        conditionData: MNCSimilarProductsConditionData,
        sortType: MNCSimilarProductsSortType
    ) {
        TrackEventPattern.SortClicked.createEvent(trackingParams, dummyConditionData)
            .withScreenName()
            .withLinkName(sortType)
            .send()
    }

    override fun logSwipeToFull(conditionData: MNCSimilarProductsConditionData) {
        TrackEventPattern.SwipeToFull.createEvent(trackingParams, dummyConditionData)
            .withContentId(conditionData.product?.id ?: "na")
            .withScreenName()
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logProductLiked(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
        // isLiked true maps to target_status Add and false maps to Remove. The target type is
        // looked up from the liked product's own targetType value.
        TrackEventPattern.LikeButtonClicked.createEvent(trackingParams, dummyConditionData)
            .withContentId(conditionData.product?.id ?: "na")
            .withTargetType(MNCTrackTargetType.fromValue(product.targetType))
            .withTargetId(product)
            .withTargetStatus(if (isLiked) MNCTrackTargetStatus.Add else MNCTrackTargetStatus.Remove)
            .withCcode(product.ccode)
            .withScreenName()
            .send()
    }

    override fun logCompareButtonClicked(conditionData: MNCSimilarProductsConditionData) {
        // Without a source product, nothing is logged at all.
        val product = conditionData.product ?: return

        TrackEventPattern.CompareButtonClicked.createEvent(trackingParams, dummyConditionData)
            .withScreenName()
            .withSearchKeyword()
            .withContentId()
            .withTargetId(product.id)
            .withTargetName(product.title ?: "na")
            .withLinkPosition(product.indexOfProducts)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logStartProductComparison(conditionData: MNCSimilarProductsConditionData) {
        // num is the comparison manager's product count at the moment of sending, not a value
        // taken from the panel.
        TrackEventPattern.StartProductComparison.createEvent(trackingParams, dummyConditionData)
            .withScreenName()
            .withNum(MNCProductsComparisonManager.productCount)
            .send()
    }

    override fun logItemClicked(
        conditionData: MNCSimilarProductsConditionData,
        product: MNCProduct,
        position: Int,
        totalCount: Int
    ) {
        val srcProduct = conditionData.product
        // Content id, property and seller describe the panel's source product, while target type,
        // target id and ccode describe the clicked item.
        TrackEventName.SimilarItemClick.createEvent(trackingParams, dummyConditionData)
            .withContentId(srcProduct?.id ?: "na")
            .withTargetType(MNCTrackTargetType.fromValue(product.targetType))
            .withTargetId(product)
            .withCcode(product.ccode)
            .withScreenName()
            .withProperty(srcProduct)
            .withSeller(srcProduct?.extra?.seller)
            .send()
    }

    override fun logDismissed(
        conditionData: MNCSimilarProductsConditionData,
        loadedAt: Long,
        totalCount: Int
    ) {
    }

    override fun logKeepComparedProducts(targetName: String) {
        TrackEventPattern.CompareKeep.createEvent(trackingParams, dummyConditionData)
            .withScreenName()
            .withTargetName(targetName)
            .send()
    }
}
