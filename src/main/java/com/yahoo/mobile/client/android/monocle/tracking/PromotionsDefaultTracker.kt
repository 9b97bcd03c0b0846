/*
 * Sends promotions tracking events through TrackEventPattern builders and converts the promotions
 * condition data into search condition data for each event. Screen and empty-view calls send a
 * PageDisplayed screen view with the space id and search keyword, but they use different tracking
 * params. Product and promotion clicks send PromotionsItemClicked with the target id, seller,
 * position and a content type.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.toSearchConditionData

/**
 * trackingParams is used for the normal screen and for both kinds of click, and
 * emptyTrackingParams only for the empty view.
 */
internal class PromotionsDefaultTracker(
    private val trackingParams: MNCTrackingParams,
    private val emptyTrackingParams: MNCTrackingParams
) : IMNCPromotionsTracker {
    override fun logEmptyView(conditionData: MNCPromotionsConditionData) {
        // Sends the same event chain as logScreen but with emptyTrackingParams, so an empty page
        // is reported with its own space id and screen name.
        TrackEventPattern.PageDisplayed.createScreenView(
            trackingParams = emptyTrackingParams,
            conditionData = conditionData.toSearchConditionData()
        )
            .withSpaceId()
            .withSearchKeyword()
            .send()
    }

    /**
     * Differs from logPromotionClicked only in the content type, "item" instead of "promotion",
     * which is what separates the two clicks in the data.
     */
    override fun logProductClicked(conditionData: MNCPromotionsConditionData, promotion: MNCPromotion, position: Int) {
        TrackEventPattern.PromotionsItemClicked.createScreenView(
            trackingParams = trackingParams,
            conditionData = conditionData.toSearchConditionData()
        )
            .withSpaceId()
            .withSearchKeyword()
            .withTargetId(promotion.id)
            .withSeller(promotion)
            .withLinkPosition(position)
            .withContentType("item")
            .send()
    }

    override fun logPromotionClicked(conditionData: MNCPromotionsConditionData, promotion: MNCPromotion, position: Int) {
        TrackEventPattern.PromotionsItemClicked.createScreenView(
            trackingParams = trackingParams,
            conditionData = conditionData.toSearchConditionData()
        )
            .withSpaceId()
            .withSearchKeyword()
            .withTargetId(promotion.id)
            .withSeller(promotion)
            .withLinkPosition(position)
            .withContentType("promotion")
            .send()
    }

    /**
     * Uses trackingParams, unlike logEmptyView, so a page with results and an empty page are
     * reported with separate space ids and screen names.
     */
    override fun logScreen(conditionData: MNCPromotionsConditionData) {
        TrackEventPattern.PageDisplayed.createScreenView(
            trackingParams = trackingParams,
            conditionData = conditionData.toSearchConditionData()
        )
            .withSpaceId()
            .withSearchKeyword()
            .send()
    }
}
