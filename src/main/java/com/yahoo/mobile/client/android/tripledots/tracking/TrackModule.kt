/*
 * Names the page module a tracked event comes from, mapping each constant to the i13nValue string
 * sent with it.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

internal enum class TrackModule(val i13nValue: String) {
    TopBannerToC("top_banner_to_c"),
    TopBannerToB("top_banner_to_b"),
    RecommendBizAccount("recommend_biz_account"),
    Carousel("carousel"),
    DailyCheckIn("daily_checkin"),
    NtkBanner("ntk_banner"),
    NtkBannerAd("ntk_banner_ad"),
    Category("category"),
    Theme("theme"),
    FabButton("fab_button"),
    BcPanelEntry("bc_panel_entry"),
    BcPanel("bc_panel"),
    BottomMenu("bottom_menu"),
    MoreMenu("more_menu"),
    StoryCard("story_card"),
    Trending("trending"),
    TrendingModule("trending_module"),
    TrendingList("trending_list"),
    /**
     * These values use the bc_ prefix for BizConnect, matching the bc strings in the Discover
     * event names.
     */
    BizConnectCouponModule("bc_coupon_module"),
    BizConnectCouponList("bc_coupon_list_coupon"),
    BizConnectCouponListMyCoupon("bc_coupon_list_my_coupon"),
    StoreCouponModule("store_coupon_module"),
    StoreCouponList("store_coupon_list"),

    /**
     * The P13n values mirror the p13n parts of the Discover P13n event names.
     */
    P13nStream("p13n_stream"),
    P13nSettingPanel("p13n_setting_panel"),
    P13nRecommend("p13n_recommend"),
    P13nSetCategory("p13n_set_category"),
    P13nFloatingButton("p13n_floating_button"),

    TopicPreview("topic_preview"),
    NewsBoard("news_board"),
    EmotionForChannel("emotion_for_channel"),
}
