/*
 * Lists analytics events whose full name is fixed in each entry, and turns an entry into a
 * TrackEvent ready for sending. Both builders copy the entry's name unchanged and pick the event
 * type. They read the app property and tracking delegate from MonocleEnvironment at the moment of
 * the call, so the environment must be set up before any event is built. createEvent takes
 * tracking parameters from the caller, while createScreenView builds its own from a space id.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The stored string is the exact name that is sent; it stays private, so callers see it only
 * through the TrackEvent returned by the builders.
 */
internal enum class TrackEventName(private val eventName: String) {
    SearchListing("ssdk_searchlisting_view_classic"),
    SearchNoResult("ssdk_searchnoresult"),
    SearchErrorPage("ssdk_searcherror"),
    BoothSearchNoResult("ssdk_booth_searchnoresult"),
    BoothEmptyViewActionClicked("ssdk_booth_searchnoresult_click"),
    SearchMerchantNoResult("ssdk_searchboothnoresult_view_classic"),
    SearchMerchantListing("ssdk_searchbooth_view_classic"),
    Similar("ssdk_searchsimilar_view_classic"),
    SimilarItemClick("ssdk_searchsimilar_item_click"),

    MerchantListingSortClicked("ssdk_searchbooth_filter_option"),
    MerchantListingItemClicked("ssdk_searchbooth_booth_click"),
    MerchantListingLikeClicked("ssdk_searchbooth_follow_click"),

    SearchViewDisplayedInBooth("ssdk_booth_searchstart_display"),
    SearchViewDisplayed("ssdk_common_searchstart_display"),

    EmptyViewActionClicked("ssdk_searchnoresult_click"),

    ProductComparisonDisplayed("ssdk_compareproduct_view_classic"),
    ProductComparisonItemClicked("ssdk_compareproduct_item_click"),
    ProductComparisonItemDeleted("ssdk_compareproduct_item_delete"),
    ProductComparisonLikeButtonClicked("ssdk_compareproduct_item_follow"),

    StartVoiceSearch("ssdk_searchstart_voice_search"),
    SearchFromPopular("ssdk_searchstart_hot_search"),
    SearchFromPersonal("ssdk_searchstart_personal"),

    StartPriceCompareSearch("ssdk_searchstart_comprsn_search"),
    StartPriceCompareHistory("ssdk_searchstart_comprsn_history"),
    // Image search: names follow the scheme of the entries above (screen_element_action).
    StartImageSearch("ssdk_searchstart_image_search"),
    ImageSearchDialogOptionClicked("ssdk_imagesearch_dialog_option_click"),
    ImageSearchUpdateDisplayed("ssdk_imagesearch_update_display"),
    ImageSearchUpdateOptionClicked("ssdk_imagesearch_update_option_click"),
    ImageSearchDetectView("ssdk_imagesearch_detect_view_classic"),
    ImageSearchDetectDisplayed("ssdk_imagesearch_detect_display"),
    ImageSearchDetectLabelClicked("ssdk_imagesearch_detect_label_click"),
    ImageSearchDetectOptionClicked("ssdk_imagesearch_detect_option_click"),
    ImageSearchResultDisplayed("ssdk_imagesearch_result_display"),
    ImageSearchResultItemClicked("ssdk_imagesearch_result_item_click"),
    ImageSearchResultLikeClicked("ssdk_imagesearch_result_item_follow"),
    PriceCompareFilterDisplayed("ssdk_comprsn_filter_view_display"),
    PriceCompareFilterClicked("ssdk_comprsn_filter_click"),
    PriceCompareFilterPriceRangeClicked("ssdk_comprsn_filter_pg_click"),

    PriceCompareWebHomeDisplayed("ssdk_comprsn_home_view_classic"),
    PriceCompareWebCategoryDisplayed("ssdk_comprsn_cat_view_classic"),
    PriceCompareWebMyCouponDisplayed("ssdk_comprsn_mycouponitem_view_classic"),
    PriceCompareWebRecommendDisplayed("ssdk_comprsn_recommend_view_classic"),

    /**
     * Unlike every other entry, this name has no ssdk_ prefix; like the rest, it is sent exactly
     * as written.
     */
    BucketTest("Experiment");

    /**
     * Builds a plain Event-typed record and passes the caller's tracking parameters through as
     * given, so any space id or extra fields must already be set on them.
     */
    fun createEvent(
        trackingParams: MNCTrackingParams,
        conditionData: MNCSearchConditionData
    ): TrackEvent {
        return TrackEvent(
            eventName = eventName,
            type = MNCTrackEventType.Event,
            conditionData = conditionData,
            trackingParams = trackingParams,
            appProperty = MonocleEnvironment.appProperty,
            trackingDelegate = MonocleEnvironment.config.trackingDelegate
        )
    }

    /**
     * Builds a ScreenView-typed record; the caller supplies only a space id, so parameters set
     * elsewhere cannot reach this event unless they are added to the builder block below.
     */
    fun createScreenView(
        spaceId: MNCSpaceId,
        conditionData: MNCSearchConditionData
    ): TrackEvent {
        return TrackEvent(
            eventName = eventName,
            type = MNCTrackEventType.ScreenView,
            conditionData = conditionData,
            trackingParams = MNCTrackingParams.buildTrackingParams {
                // The space id is the only setting applied here; anything else the builder fills
                // in on its own is left as it is.
                setSpaceId(spaceId)
            },
            appProperty = MonocleEnvironment.appProperty,
            trackingDelegate = MonocleEnvironment.config.trackingDelegate
        )
    }
}
