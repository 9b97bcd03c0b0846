/*
 * Names every tracked interaction with the event-name string handed to the tracking delegate, and
 * turns a name into a TrackEvent ready for parameters. createEvent builds a plain event and
 * createScreenView builds a screen-view event tied to a TrackScreen. Both read
 * TDSEnvironment.config.trackingDelegate when called, so that config has to be in place before any
 * event is built. The top-level wrappers let callers pass the constant as an argument, and their
 * JvmName annotations keep them apart from the extension functions on the JVM.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.BuildConfig
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

/**
 * Receivers see each constant's eventName, not the constant's name. Names are not unique: two
 * constants below share one string, so anything keyed on eventName cannot tell them apart.
 */
enum class TrackEventName(val eventName: String) {
    /********** Channel List Screen Events **********/
    ChannelListViewClassic("imsdk_channellist_view_classic"),
    ChannelListMoreDisplay("imsdk_channellist_more_display"),
    ChannelListMoreClick("imsdk_channellist_more_click"),
    ChannelListMoreMarkClick("imsdk_channellist_more_mark_click"),

    /********** Channel Screen Events **********/
    ChannelViewPreview("imsdk_channel_broadcast_preview_screen"),
    ChannelViewClassic("imsdk_channel_view_classic"),
    ChannelMoreClick("imsdk_channel_more_click"),
    ChannelShortcutClick("imsdk_channel_shortcut_click"),
    ChannelOptionsClick("imsdk_channel_options_click"),
    ChannelMessageClick("imsdk_channel_message_click"),
    ChannelSendMessage("imsdk_channel_send_message"),
    ChannelCardClick("imsdk_channel_card_click"),
    ChannelReactionSend("imsdk_channel_reaction_send"),
    ChannelVideo("imsdk_channel_video"),
    ChannelPermanentMenuDisplay("imsdk_channel_welcome_menu_display"),
    ChannelPermanentMenuClick("imsdk_channel_welcome_menu_click"),
    ChannelBottomMenuClick("imsdk_channel_bottom_menu_click"),
    ChannelEdit("imsdk_channel_edit"),
    ChannelDailyCheckInImpression("imsdk_channel_daily_checkin_impression"),
    ChannelDailyCheckInClick("imsdk_channel_daily_checkin_click"),

    /********** Channel Broadcast Preview Screen Events **********/
    BroadcastVideoView("imsdk_broadcast_video_view"),
    BroadcastSendNow("imsdk_broadcast_send_now"),
    BroadcastSendScheduled("imsdk_broadcast_send_scheduled"),

    /********** Search Bar Events **********/
    SearchBarClick("imsdk_search_bar_click"),

    /********** Search Page Events **********/
    SearchHotKey("imsdk_search_hotkey"),
    SearchSrp("imsdk_search_srp"),

    /********** Search Result Page Events **********/
    SearchSrpView("imsdk_search_srp_view"),
    SearchResultClick("imsdk_search_result_click"),

    /********** Dicover Events **********/
    Discover("imsdk_discover"),
    /**
     * Most Discover constants from here on carry explore strings rather than discover, so a search
     * in received data must use the explore form.
     */
    DiscoverCarouselClick("imsdk_explore_carousel_click"),
    DiscoverCarouselSwipe("imsdk_explore_carousel_swipe"),
    DiscoverDailyCheckInChannelClick("imsdk_explore_daily_checkin_channel_click"),
    DiscoverDailyCheckInNoteClick("imsdk_explore_daily_checkin_note_click"),
    DiscoverNtkBannerClick("imsdk_explore_ntk_banner_click"),
    DiscoverNtkBannerAdClick("imsdk_explore_ntk_banner_ad_click"),
    DiscoverCategoryClick("imsdk_explore_category_click"),
    DiscoverThemeClick("imsdk_explore_theme_click"),
    /**
     * The PopularBizConnect constants send trending strings, which match the Trending values in
     * TrackModule.
     */
    DiscoverPopularBizConnectSwipe("imsdk_explore_trending_module_swipe"),
    DiscoverPopularBizConnectModuleClick("imsdk_explore_trending_module_click"),
    DiscoverPopularBizConnectListClick("imsdk_explore_trending_list_click"),
    /**
     * These three BizConnect constants have no explore prefix: the panel click sends a channellist
     * string, and the two summary constants send share_component story-card strings.
     */
    BizConnectPanelClick("imsdk_channellist_bc_panel_click"),
    BizConnectSummaryClick("imsdk_share_component_story_card_click"),
    BizConnectSummaryDisplay("imsdk_share_component_story_card_display"),
    DiscoverBizConnectCouponModuleClick("imsdk_explore_bc_coupon_module_click"),
    DiscoverBizConnectCouponListClick("imsdk_explore_bc_coupon_list_coupon_click"),
    DiscoverBizConnectCouponListMyCouponClick("imsdk_explore_bc_coupon_list_my_coupon_click"),
    DiscoverStoreCouponModuleClick("imsdk_explore_store_coupon_module_click"),
    DiscoverStoreCouponListClick("imsdk_explore_store_coupon_list_click"),

    DiscoverCarouselImpression("imsdk_explore_carousel_impression"),
    DiscoverDailyCheckInImpression("imsdk_explore_daily_checkin_impression"),
    DiscoverNtkImpression("imsdk_explore_ntk_banner_impression"),
    DiscoverNtkAdImpression("imsdk_explore_ntk_banner_ad_impression"),
    DiscoverCategoryImpression("imsdk_explore_category_impression"),
    DiscoverThemeImpression("imsdk_explore_theme_impression"),
    DiscoverPopularBizConnectModuleImpression("imsdk_explore_trending_module_impression"),
    DiscoverBizConnectCouponModuleImpression("imsdk_explore_bc_coupon_module_impression"),
    DiscoverStoreCouponModuleImpression("imsdk_explore_store_coupon_module_impression"),

    /********** Dicover P13n Events **********/
    DiscoverP13nStreamImpression("imsdk_explore_p13n_stream_impression"),
    DiscoverP13nSettingPanelImpression("imsdk_explore_p13n_setting_panel_impression"),
    DiscoverP13nItemClick("imsdk_explore_p13n_stream_click"),
    DiscoverP13nRecommendClick("imsdk_explore_p13n_recommend_click"),
    DiscoverP13nBannerClick("imsdk_explore_p13n_set_category_click"),
    /**
     * Sends the same string as DiscoverP13nSettingPanelImpression, so the two look identical once
     * sent.
     */
    DiscoverP13nCategoryPanelView("imsdk_explore_p13n_setting_panel_impression"),
    DiscoverP13nCategoryPanelClick("imsdk_explore_p13n_setting_panel_click"),
    DiscoverP13nFloatingButtonClick("imsdk_explore_p13n_floating_button_click"),

    /********** Channel Landing - Topic Preview Events **********/
    TopicPreviewActionClick("imsdk_share_component_topic_preview_click"),
    TopicPreviewDisplay("imsdk_share_component_topic_preview_display"),

    /********** Channel Landing - Topic Related Articles Events **********/
    TopicRelatedArticleClick("imsdk_channel_news_board_click"),
    TopicRelatedArticleSwipe("imsdk_channel_news_board_swipe"),

    /********** Emotion for Channel Events **********/
    ChannelEmotionClick("imsdk_channel_emotion_for_channel_click"),

    /********** My Coupon Events **********/
    MyCouponCouponClick("imsdk_my_coupon_coupon_click"),
}

/**
 * Builds a plain Event with room for at most 9 parameters. Going past that limit throws only when
 * BUILD_TYPE is exactly debug; TrackEventArgs decides what other builds do.
 */
internal fun TrackEventName.createEvent(): TrackEvent {
    return TrackEvent(
        type = TrackEventType.Event,
        eventName = eventName,
        args = TrackEventArgs(maxParameters = 9, throwIfParamsOverflow = BuildConfig.BUILD_TYPE == "debug"),
        trackingDelegate = TDSEnvironment.config.trackingDelegate
    )
}

/**
 * Works like createEvent but is typed ScreenView, allows 10 parameters instead of 9 and carries
 * the given screen. The event name stays this constant's string, not the screen's screenName.
 */
internal fun TrackEventName.createScreenView(screen: TrackScreen): TrackEvent {
    return TrackEvent(
        type = TrackEventType.ScreenView,
        eventName = eventName,
        args = TrackEventArgs(maxParameters = 10, throwIfParamsOverflow = BuildConfig.BUILD_TYPE == "debug"),
        trackingDelegate = TDSEnvironment.config.trackingDelegate,
        screen = screen
    )
}

/**
 * The plain-call form of [TrackEventName.createEvent] that the trackers and views use.
 */
@JvmName("createEventOf")
internal fun createEvent(eventName: TrackEventName): TrackEvent = eventName.createEvent()

/**
 * The plain-call form of [TrackEventName.createScreenView].
 */
@JvmName("createScreenViewOf")
internal fun createScreenView(eventName: TrackEventName, screen: TrackScreen): TrackEvent = eventName.createScreenView(screen)
