/*
 * Reports analytics for the search-start screen by turning each IMNCSearchStartTracker callback
 * into one TrackEvent chain that ends in send(). The screen view is built from a fixed space id
 * and the current search conditions. Every click event is built from the injected trackingParams
 * plus those conditions. Sending a screen view updates the space id that TrackEvent shares across
 * events, so click events sent later from this screen report that same space id.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * 検索開始画面のトラッキングを行う。
 */
class SearchStartDefaultTracker(private val trackingParams: MNCTrackingParams) :
    IMNCSearchStartTracker {
    override fun logScreen(conditionData: MNCSearchConditionData) {
        // withBucket() without an argument records the active experiment bucket name, or an empty
        // string when no bucket is active.
        TrackEventName.SearchViewDisplayed.createScreenView(MNCSpaceId.SearchStart, conditionData)
            .withScreenName()
            .withSpaceId()
            .withBucket()
            .withTargetType(MNCTrackTargetType.BeforeSearch)
            .send()
    }

    override fun logPromotionItemClicked(
        conditionData: MNCSearchConditionData,
        suggestionItemData: MNCSuggestionItemData
    ) {
        TrackEventPattern.SearchPromotionClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(suggestionItemData)
            .withTargetId((suggestionItemData.actionData as? String) ?: "")
            .send()
    }

    override fun logHistoryItemClicked(
        conditionData: MNCSearchConditionData,
        suggestionItemData: MNCSuggestionItemData
    ) {
        TrackEventPattern.SearchFromHistory.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(suggestionItemData)
            .withTargetType(MNCTrackTargetType.Srp)
            .send()
    }

    override fun logHistoryProductClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct
    ) {
        // Product taps, the clear button and the refresh button all use the HistoryClicked
        // pattern. They differ only in the target_id or link_name each adds.
        TrackEventPattern.HistoryClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withTargetId(product.id)
            .send()
    }

    override fun logHistoryClearButtonClicked(conditionData: MNCSearchConditionData) {
        TrackEventPattern.HistoryClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withLinkName("清除")
            .send()
    }

    override fun logPersonalItemClicked(
        conditionData: MNCSearchConditionData,
        suggestionItemData: MNCSuggestionItemData
    ) {
        TrackEventPattern.SearchFromPersonal.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(suggestionItemData)
            .withTargetType(MNCTrackTargetType.Srp)
            .send()
    }

    override fun logPersonalRefreshButtonClicked(conditionData: MNCSearchConditionData) {
        TrackEventPattern.HistoryClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withLinkName("換一批")
            .send()
    }
}
