/*
 * Lists name fragments for analytics events that recur on several screens, and builds a TrackEvent
 * by letting a naming rule turn the fragment into a full event name. Two builders derive that rule
 * from the caller's tracking parameters with MNCTrackEventNameRule.ByPrefix, so the same entry can
 * yield different names depending on those parameters. The third takes a ready rule and pins the
 * space id to None. Every builder reads the app property and tracking delegate from
 * MonocleEnvironment when called, so the environment must be set up first.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The pattern is never sent by itself; only the result of a naming rule's getEventName applied to
 * it reaches the event.
 */
internal enum class TrackEventPattern(private val pattern: String) {
    PageDisplayed("view_classic"),
    PromotionDdDisplayed("promotion_display"),
    PromotionDdClicked("promotion_click"),
    RewardPointsDdDisplayed("rewardpointsDD_display"),
    RewardPointsDdClicked("rewardpointsDD_click"),
    SingleReceiveEcouponDdDisplayed("singleReceiveEcouponsDD_display"),
    SingleReceiveEcouponDdClicked("singleReceiveEcouponsDD_click"),
    MerchantDdClick("flagship_click"),
    MerchantDdDisplayed("flagship_display"),
    RelatedStoreDdDisplayed("relatedstore_display"),
    RelatedStoreDdClicked("relatedstore_click"),
    SmartCollectionDdDisplayed("collection_display"),
    SmartCollectionDdClicked("collection_click"),
    /**
     * Some entries share their string with another entry: this one with PromotionDdDisplayed,
     * CouponDdDisplayed with CampaignDdDisplayed, and PromotionsItemClicked with
     * CrossPropertyItemClicked. Under the same rule they produce the same event name, so they
     * cannot be told apart once sent.
     */
    IntentDdDisplayed("promotion_display"),
    IntentDdClicked("promotion_click"),
    CategoryClicked("category_click"),
    Category("category"),
    ItemClicked("item_click"),
    ItemLongClicked("item_press"),
    ImageSwipe("image_swipe"),
    CompareButtonClicked("compare_click"),
    CompareKeep("compare_keep"),
    StartProductComparison("compare_start"),
    SimilarButtonClicked("similar_click"),
    LikeButtonClicked("follow_click"),
    AddToCartClicked("addtocart_click"),
    SortClicked("filter_click"),
    FilterOptionClicked("filter_option"),
    FilterAttributeClicked("stfilter_option"),
    FilterConfirmClicked("filter_confirm"),
    DisplayModeClicked("view_click"),
    AdDisplay("ad_display"),
    AdClick("ad_click"),
    SwipeToFull("full"),
    QueryCount("query_count"),
    ResearchDisplayed("research_display"),
    ResearchClicked("research_click"),
    CampaignDdDisplayed("coupon_display"),
    CampaignDdClicked("coupon_click"),
    AttributeDdDisplayed("attribute_display"),
    AttributeDdClicked("attribute_click"),
    LoadMore("item_loadmore"),
    MoreButtonClicked("options_click"),
    SurveyDdClicked("survey_click"),
    SurveyDdClosed("survey_close"),
    AttributeNameClicked("stdata_click"),
    AttributeValueClicked("stdata_option"),
    SearchCancelClicked("cancel_click"),
    SearchAutoFillClicked("autofill_click"),
    SearchFromKeypad("keypad_search"),
    SearchFromHistory("history_search"),
    SearchFromCategory("category_search"),
    SearchFromCluster("cluster_search"),
    SearchFromKeyword("keyword_search"),
    SearchFromPromotions("promote_search"),
    SearchFromPersonal("personal_search"),
    SearchFromPromotionLink("promotion_link"),
    SearchFromMerchant("booth_search"),
    SearchPromotionClicked("promote_click"),
    /**
     * Fragments this short, such as click or swipe, rely entirely on the naming rule's output to
     * become a distinguishable event name.
     */
    CrossPropertyItemClicked("click"),
    CrossPropertySwiped("swipe"),
    CrossPropertyMoreButtonClicked("more"),
    CrossPropertyBackfillDisplayed("backfill"),
    ItemDisplayed("item_display"),
    EventDisplay("event_display"),
    EventClicked("event_filter"),
    EventDdDisplay("eventDD_display"),
    EventDdClicked("eventDD_click"),
    CouponDdDisplayed("coupon_display"),
    CouponDdClicked("coupon_click"),
    FeaturedProductsDisplay("featured_display"),
    FeaturedProductsSwiped("featured_swipe"),
    FeaturedProductClicked("featured_click"),
    HistoryClicked("history_click"),
    HistoryMatchDisplayed("historymatch_display"),
    HistoryMatchClicked("historymatch_click"),
    ProductCompareDisplayed("product_compare_display"),
    ProductCompareClicked("product_compare_click"),
    AdBannerDisplayed("adbanner_display"),
    AdBannerClicked("adbanner_click"),


    PromotionsItemClicked("click"),
    SimilarClicked("similar_click"),
    YahooHotSellDisplayed("yhotsell_display"),
    YahooHotSellClicked("yhotsell_click"),
    RankingDisplayed("ranking_display"),
    RankingClicked("ranking_click"),
    YahooCouponDdDisplayed("item_coupondd_display"),
    YahooCouponDdClicked("item_coupondd_click"),
    SrpTabClicked("srp_click"),
    PriceCompareTabClicked("comprsn_click");

    /**
     * Names the event with a rule built from these same tracking parameters, so the parameters
     * decide both the name and the attached data; the type is Event.
     */
    fun createEvent(
        trackingParams: MNCTrackingParams,
        conditionData: MNCSearchConditionData
    ): TrackEvent {
        // A new rule is created on every call from the parameters as they are at that moment.
        val rule = MNCTrackEventNameRule.ByPrefix(trackingParams)
        return TrackEvent(
            eventName = rule.getEventName(pattern),
            type = MNCTrackEventType.Event,
            conditionData = conditionData,
            trackingParams = trackingParams,
            appProperty = MonocleEnvironment.appProperty,
            trackingDelegate = MonocleEnvironment.config.trackingDelegate
        )
    }

    /**
     * Takes the naming rule directly, for callers that have no tracking parameters of their own;
     * the event then carries freshly built parameters whose space id is MNCSpaceId.None.
     */
    fun createEvent(
            nameRule: MNCTrackEventNameRule,
            conditionData: MNCSearchConditionData
    ): TrackEvent {
        return TrackEvent(
                eventName = nameRule.getEventName(pattern),
                type = MNCTrackEventType.Event,
                conditionData = conditionData,
                trackingParams = MNCTrackingParams.buildTrackingParams {
                    setSpaceId(MNCSpaceId.None)
                },
                appProperty = MonocleEnvironment.appProperty,
                trackingDelegate = MonocleEnvironment.config.trackingDelegate
        )
    }

    /**
     * Names the event the same way as the parameter-based createEvent, but this is the only
     * builder here that produces a ScreenView-typed event.
     */
    fun createScreenView(
        trackingParams: MNCTrackingParams,
        conditionData: MNCSearchConditionData
    ): TrackEvent {
        val rule = MNCTrackEventNameRule.ByPrefix(trackingParams)
        return TrackEvent(
            eventName = rule.getEventName(pattern),
            type = MNCTrackEventType.ScreenView,
            conditionData = conditionData,
            trackingParams = trackingParams,
            appProperty = MonocleEnvironment.appProperty,
            trackingDelegate = MonocleEnvironment.config.trackingDelegate
        )
    }
}
