/*
 * Defines string constants for parameter keys, screen names and event names, grouped by app area,
 * plus builders that form event names from a caller's prefix. Everything sits in one stateless
 * object, so values are read-only, shared process-wide, and need no setup or call order. Most
 * names are fixed literals. At the end, eight builder functions each append one of eight private
 * underscore-led suffixes to a prefix, so a prefix such as "save" yields text equal to a literal
 * like EVENT_SAVE_SCREEN. The NotificationSlk enum pairs each constant with a free-text label that
 * differs from its enum name.
 */
package com.yahoo.mobile.client.android.abu.common.i13n

import kotlin.jvm.JvmField

@Suppress("MaxLineLength")
object Yi13nParam {
    // Key of Shared Params
    @JvmField val SCREEN_NAME = "screen_name"
    /**
     * A constant's name does not always spell its value: CAT_NEWS holds "news_cat" and P_CT holds
     * "pct". When matching these keys elsewhere, search by the string value, not the constant
     * name.
     */
    @JvmField val CAT_NEWS = "news_cat"
    @JvmField val PSTAID = "pstaid"
    @JvmField val TITLE = "title"
    @JvmField val DEST = "dest"
    @JvmField val P_SEC = "p_sec"
    @JvmField val P_SUBSEC = "p_subsec"
    @JvmField val P_CT = "pct"
    /**
     * The value is mixed case, and Kotlin string equality is case-sensitive, so "postid" would not
     * match this key.
     */
    @JvmField val POST_ID = "postID"
    @JvmField val PARAMS = "parameters"
    @JvmField val TYPE = "type"
    @JvmField val CPOS = "cpos"
    @JvmField val SLK = "slk"
    @JvmField val MSG_ID = "msg_id"
    @JvmField val MSG_TXT = "msg_txt"
    @JvmField val MSG_TYPE = "msg_type"
    @JvmField val MSG_TOPIC = "msg_topic"

    // Home
    @JvmField val SCREEN_NAME_HOME = "home_view_classic"
    @JvmField val SCREEN_NAME_HOME_SEARCH = "home_srch_landing"
    @JvmField val EVENT_HOME_BROWSER_OPEN = "home_browser_open"
    // everyday card home (section "utility")
    @JvmField val SCREEN_NAME_UTILITY = "utility_view_classic"
    /**
     * These four utility card events share the "utility_card_" stem. The notification one is
     * shortened to "notify" in its value, though its name spells it out.
     */
    @JvmField val EVENT_UTILITY_CARD_HOME_CLICK = "utility_card_home_click"
    @JvmField val EVENT_UTILITY_CARD_SHARE_CLICK = "utility_card_share_click"
    @JvmField val EVENT_UTILITY_CARD_SETTING_CLICK = "utility_card_setting_click"
    @JvmField val EVENT_UTILITY_CARD_NOTIFICATION_CLICK = "utility_card_notify_click"
    const val EVENT_SEARCH_ENTRY_CLICK = "srch_entry_click"
    const val EVENT_SEARCH_TRENDING_CLICK = "search_trending_click"
    const val EVENT_SEARCH_HISTORY_CLICK = "search_history_click"

    // TV
    @JvmField val SCREEN_NAME_TV = "tv_view_classic"
    /**
     * The %s is a java.lang.String.format placeholder. Formatting this template with "sports"
     * gives "tv_sports_view_classic", and passing it unformatted leaves the literal %s in the
     * name.
     */
    @JvmField val SCREEN_NAME_TV_FRAGMENT_TEMPLATE = "tv_%s_view_classic"
    @JvmField val SCREEN_NAME_LIVE_CHAT = "livechat_view_classic"
    const val EVENT_TV_CATEGORY_STREAM_SCREEN = "tvcategory_screen"
    const val EVENT_TV_EPISODE_MODULE_CLICK = "tv_episodemodule_click"
    const val EVENT_TV_EPISODE_MODULE_SWIPE = "tv_episodemodule_swipe"
    /**
     * Unlike the surrounding TV entries, these two values have no "tv_" stem. The constant name,
     * not the string, is what ties them to the TV group.
     */
    @JvmField val EVENT_TV_VIDEO_CLICK = "video_click"
    @JvmField val EVENT_TV_MODULE_CLICK = "module_click"
    @JvmField val EVENT_TV_SEARCH_VIDEO_CLICK = "tv_videosrp_click"
    @JvmField val EVENT_TV_VIDEO_LIVE_CHEERS_ENTRY_CLICK = "livechat_cheers_entry_click"
    @JvmField val EVENT_TV_VIDEO_LIVE_CHECKIN_ENTRY_CLICK = "livechat_checkin_entry_click"
    @JvmField val EVENT_TV_VIDEO_LIVE_SHOPPING_ENTRY_CLICK = "livechat_shopping_entry_click"
    @JvmField val EVENT_TV_VIDEO_LIVE_SHOPPING_ITEM_CLICK = "livechat_vsitem_click"
    @JvmField val EVENT_TV_VIDEO_LIVE_MSG_CLOSE_CLICK = "livechat_msgclose_click"
    @JvmField val EVENT_TV_STREAM_CATEGORY_ENTRY_CLICKED = "tv_categorymodule_click"

    // VOD
    const val EVENT_VOD_MORE_CLICK = "vod_more_click"
    const val EVENT_VOD_ENTITY_CLICK = "vod_entity_click"
    const val EVENT_VOD_DESCRIPTION_CLICK = "vod_description_click"
    /**
     * The subscribe values have no "vod_" stem, and EVENT_VOD_GET_POINT_CLICK's value starts with
     * "video_". Searching for "vod_" therefore finds only the three const entries above.
     */
    @JvmField val EVENT_SUBSCRIBE_CLICK = "subscribe_click"
    @JvmField val EVENT_SUBSCRIBE_FREQUENCY = "subscribe_frequency"
    @JvmField val EVENT_VOD_GET_POINT_CLICK = "video_get_point_click"

    // Member
    @JvmField val SCREEN_NAME_MEMBER_CLASSIC = "member_view_classic"
    const val EVENT_MBOX_NOTIFICATION_DRIVE_CLICK = "mbox_drivenotification_click"
    const val EVENT_MEMBERLAND_MY_SCREEN = "my_screen"
    const val EVENT_MEMBERLAND_MY_ENTRY_CLICK = "my_entry_click"
    const val EVENT_MEMBERLAND_NON_LOGIN_CLICK = "member_nonlogin_click"
    const val EVENT_MEMBERLAND_BANNER_CLICK = "member_banner_click"
    const val EVENT_MEMBERLAND_REWARD_CLICK = "member_reward_click"
    const val EVENT_MEMBERLAND_TASK_CLICK = "member_task_click"
    const val EVENT_MEMBERLAND_MEMBERTASK_SCREEN = "membertask_screen"
    const val EVENT_MEMBER_TASK_PANEL_CLICK = "member_getpointpanel_click"
    @JvmField val EVENT_MEMBER_PROFILE_CLICK = "member_profile_click"
    @JvmField val EVENT_MEMBER_SETTING_ACCT_CLICK = "member_setting_acct_click"
    /**
     * These two are not event names. They are plain values kept among the member events, so code
     * iterating this group by naming pattern should skip them.
     */
    const val SLK_STATUS_POLICY = "status_policy"
    const val VALUE_FLYOUTBUTTON = "flyoutbutton"
    /**
     * Its value is the same string as EVENT_MEMBERLAND_TASK_CLICK. An event sent under either
     * constant is indistinguishable by name alone.
     */
    @JvmField val EVENT_MEMBER_TASK_CLICK = "member_task_click"
    @JvmField val EVENT_MEMBER_HEADER_ENTRY_CLICK = "member_headerentry_click"
    @JvmField val EVENT_MEMBER_ENTRY_CLICK = "member_entry_click"
    @JvmField val EVENT_MEMBER_CONTENT_CLICK = "member_content_click"
    @JvmField val EVENT_MEMBER_ITEM_DELETE_CLICK = "member_itemdelete_click"
    @JvmField val EVENT_MEMBER_MBOX_CLICK = "member_mbox_click"
    @JvmField val EVENT_MEMBER_SETTING_ENTRY_CLICK = "member_setting_entry_click"
    @JvmField val EVENT_MEMBER_SETTING_AUTOPLAY_CLICK = "member_setting_autoplay_click"
    @JvmField val EVENT_MEMBER_SETTING_OTHER_CLICK = "member_setting_other_click"
    @JvmField val EVENT_MEMBER_SETTING_PUSH_CLICK = "member_setting_push_click"
    @JvmField val EVENT_MEMBER_SETTING_PUSH_ON = "member_setting_push_on"
    @JvmField val EVENT_MEMBER_SETTING_PUSH_OFF = "member_setting_push_off"
    /**
     * Its value starts with "bottompanel_", not "member_" or "mbox_". A search on the member stems
     * will miss it.
     */
    const val EVENT_NOTIFICATION_DRIVE_ITEM_CLICK = "bottompanel_notification_click"
    @JvmField val SCREEN_NAME_TUTORIAL = "tutorial_screen"
    @JvmField val EVENT_TUTORIAL_CLICK_THEME = "tutorial_theme_click"
    @JvmField val EVENT_TUTORIAL_CLICK_TAB_PREFERENCE = "tutorial_tabpreference_click"
    @JvmField val EVENT_TUTORIAL_DRAG_TAB_PREFERENCE = "tutorial_tabpreference_drag"
    @JvmField val EVENT_TUTORIAL_CLICK_NOTIFICATION = "tutorial_notification_click"

    // Common
    @JvmField val EVENT_BOTTOM_NAVIGATION_CLICK = "bottomnavigation_click"
    const val EVENT_POPUP_NOTICE_CLICK = "popup_notice_click"

    const val EVENT_POPUP_SMART_RATING_CLICK = "popup_smartrating_click"

    // Newsland
    const val EVENT_NEWSLAND_SCREEN = "newsland_screen"
    const val EVENT_NEWSLAND_STORYINSTREAM_IMPRESSION = "newsland_storyinstream_impression"
    const val EVENT_NEWSLAND_STORYINSTREAM_CLICK = "newsland_storyinstream_click"
    const val EVENT_NEWSLAND_STANDPOINT_IMPRESSION = "newsland_standpoint_impression"
    const val EVENT_NEWSLAND_STANDPOINT_CLICK = "newsland_standpoint_click"
    const val EVENT_NEWSLAND_TABLIST_CLICK = "newsland_tablist_click"
    const val EVENT_NEWSLAND_NEW_CONTENT_HINT_IMPRESSION = "newsland_newcontenthint_impression"
    const val EVENT_NEWSLAND_NEW_CONTENT_HINT_CLICK = "newsland_newcontenthint_click"
    const val EVENT_NEWSLAND_BELT_VIEW = "newsland_belt_view"
    const val EVENT_NEWSLAND_BELT_CLICK = "newsland_belt_click"
    const val EVENT_NEWSLAND_BELT_SWIPE = "newsland_belt_swipe"
    const val EVENT_NEWSLAND_BN_CLICK = "newsland_bn_click"
    const val EVENT_NEWSLAND_PULL_TO_REFRESH = "newsland_pulltorefresh_pull"
    const val EVENT_NEWSLAND_REAL_TIME_P13N_IMPRESSION = "newsland_realtimep13n_impression"
    const val EVENT_NEWSLAND_REAL_TIME_P13N_CLICK = "newsland_realtimep13n_click"
    const val EVENT_NEWSLAND_NTKGROUP_IMPRESSION = "newsland_ntkgroup_impression"
    const val EVENT_NEWSLAND_NTKGROUP_GROUP_IMPRESSION = "newsland_ntkgroup_group_impression"
    const val EVENT_NEWSLAND_NTKGROUP_CLICK = "newsland_ntkgroup_click"
    const val EVENT_NEWSLAND_NTKGROUP_GROUP_CLICK = "newsland_ntkgroup_group_click"
    const val EVENT_NEWSLAND_NTKGROUP_SWIPE = "newsland_ntkgroup_swipe"
    const val EVENT_NEWSLAND_NTK_MORE_CLICK = "newsland_ntkmore_click"
    const val EVENT_NEWSLAND_TABSETTING_CLICK = "newsland_tabsetting_click"
    /**
     * From here down, the ymenu values carry no "newsland_" stem even though their constant names
     * do.
     */
    const val EVENT_NEWSLAND_YMENU_SCREEN = "ymenu_screen"
    const val EVENT_NEWSLAND_YMENU_EDIT_SCREEN = "ymenu_edit_screen"
    const val EVENT_NEWSLAND_YMENU_MON_CLICK = "ymenu_mon_click"
    const val EVENT_NEWSLAND_YMENU_BC_CLICK = "ymenu_bc_click"
    const val EVENT_NEWSLAND_YMENU_EDIT_DRAG = "ymenu_edit_drag"
    const val EVENT_NEWSLAND_YMENU_EDIT_CLICK = "ymenu_edit_click"
    const val EVENT_NEWSLAND_YMENU_SHORTCUT_CLICK = "ymenu_service_pin_click"
    const val EVENT_NEWSLAND_YMENU_MORE_SHORTCUT_CLICK = "ymenu_service_click"
    const val EVENT_NEWSLAND_YMENU_APP_DOWNLOAD_CLICK = "ymenu_appdownload_click"
    const val EVENT_NEWSLAND_CONTENT_FEEDBACK_CLICK = "newsland_contentfeedback_click"
    const val EVENT_NEWSLAND_CONTENT_REPORT_CLICK = "newsland_contentreport_click"
    const val EVENT_NEWSLAND_NEWSSTORY_IMPRESSSION = "newsland_newsstory_impression"
    const val EVENT_NEWSLAND_NEWSSTORY_CLICK = "newsland_newsstory_click"

    // Product->Feebee
    const val FEEBEE_SCREEN = "feebee_screen"
    /**
     * The Feebee constants drop the EVENT_ name prefix that other groups use. Their values still
     * follow the "feebee_<area>_<action>" shape, as in feebee_category_click.
     */
    const val FEEBEE_CATEGORY_IMPRESSION = "feebee_category_impression"
    const val FEEBEE_CATEGORY_CLICK = "feebee_category_click"
    const val FEEBEE_CATEGORY_SWIPE = "feebee_category_swipe"
    const val FEEBEE_POPULARLIST_CLICK = "feebee_popularlist_click"
    const val FEEBEE_POPULARITEM_CLICK = "feebee_popularitem_click"
    const val FEEBEE_POPULARITEMCOUPON_IMPRESSION = "feebee_popularitemcoupon_impression"
    const val FEEBEE_POPULARITEMCOUPON_CLICK = "feebee_popularitemcoupon_click"
    const val FEEBEE_RECOMMENDLIST_CLICK = "feebee_recommendlist_click"
    const val FEEBEE_RECOMMENDITEM_CLICK = "feebee_recommenditem_click"
    const val FEEBEE_RECOMMENDITEMCOUPON_IMPRESSION = "feebee_recommenditemcoupon_impression"
    const val FEEBEE_RECOMMENDITEMCOUPON_CLICK = "feebee_recommenditemcoupon_click"
    const val FEEBEE_MYCOUPONITEM_IMPRESSION = "feebee_mycouponitem_impression"
    const val FEEBEE_MYCOUPONITEM_CLICK = "feebee_mycouponitem_click"

    // Product
    const val EVENT_PRODUCT_CLICK = "product_click"

    // ecommerce
    const val EVENT_HEADER_MBOX_CLICK = "header_mbox_click"
    const val EVENT_HEADER_CART_CLICK = "header_shoppingcart_click"
    const val EVENT_DISCOUNT_TOPIC_CLICK = "discount_topic_click"
    const val EVENT_DISCOUNT_BIGSIGN_CLICK = "discount_bigsign_click"
    const val EVENT_DISCOUNT_BIGSIGN_SWIPE = "discount_bigsign_swipe"
    const val EVENT_DISCOUNT_HOT_CLICK = "discount_hot_click"
    const val EVENT_DISCOUNT_BRAND_CLICK = "discount_brand_click"
    const val EVENT_DISCOUNT_BRAND_SWIPE = "discount_brand_swipe"
    const val EVENT_DISCOUNT_BANNER_CLICK = "discount_banner_click"

    /**
     * Unlike other SCREEN_NAME_ constants, which end in "_view_classic", this value ends in
     * "_screen". It is the same shape eventScreen("disneyland") builds.
     */
    const val SCREEN_NAME_DISNEYLAND_SCREEN = "disneyland_screen"
    const val EVENT_DISNEYLAND_TAB_CLICK = "disneyland_tablist_click"
    const val EVENT_DISNEYLAND_ACTIVITIES_CLICK = "disneyland_activities_click"
    const val EVENT_DISNEYLAND_ITEM_CLICK = "disneyland_item_click"
    const val EVENT_DISNEYLAND_ITEM_IMPRESSION = "disneyland_item_impression"

    // Webview Common Event
    const val EVENT_WEBVIEW_TOOLBAR_CLICK = "webview_toolbar_click"
    const val EVENT_WEBVIEW_HEADER_CLICK = "webview_header_click"

    // Notification received
    @JvmField val EVENT_NOTIFICATION_RECEIVED = "notification_received_app"

    // Coupon
    const val EVENT_QUIZ_CAMPAIGN_ENTRY_IMPRESSION = "quizcampaign_entry_impression"
    const val EVENT_QUIZ_CAMPAIGN_ENTRY_CLICK = "quizcampaign_entry_click"
    const val EVENT_QUIZ_CAMPAIGN_SHARE_CLICK = "quizcampaign_share_click"
    const val EVENT_QUIZ_CAMPAIGN_AGAIN_CLICK = "quizcampaign_again_click"
    @JvmField val SCREEN_NAME_QUIZ_CAMPAIGN = "quizcampaign_screen"

    // Utility
    @JvmField val SCREEN_NAME_INVOICE_BARCODE = "utility_invoice_barcode"
    const val EVENT_UTILITY_SCREEN = "utility_screen"
    const val EVENT_UTILITY_EDIT_DRAG = "utility_edit_drag"
    const val EVENT_UTILITY_CARDPAGE_CLICK = "utility_cardpage_click"
    const val EVENT_UTILITY_DAY_COUNTER_LOG = "utility_daycounter_log"
    const val EVENT_UTILITY_CARDSORT_LOG = "utility_cardsort_log"

    // Font size
    const val EVENT_FONT_SIZE_LOG = "font_size_log"

    /**
     * These stream and mode log names have no area stem, so one value covers every screen that
     * uses them.
     */
    const val EVENT_MODE_LOG = "mode_log"
    const val EVENT_STREAM_SCROLL = "stream_scroll"

    const val EVENT_STREAM_UI_LOG = "streamui_log"

    // Save
    const val EVENT_SAVE_SCREEN = "save_screen"
    const val EVENT_SAVE_TABLIST_CLICK = "save_tablist_click"
    const val EVENT_COMMENT_CLICK = "comment_click"

    // Share
    const val EVENT_SHARE_CLICK = "soc_share"

    // Common
    private const val EVENT_SCREEN = "_screen"
    /**
     * Each private suffix starts with an underscore, which acts as the separator. A prefix passed
     * to the builders must not end with "_", or the result doubles it: "save_" gives
     * "save__screen".
     */
    private const val EVENT_STREAM_IMPRESSION = "_stream_impression"
    private const val EVENT_STREAM_CLICK = "_stream_click"
    private const val EVENT_SHORTCUT_CLICK = "_shortcut_click"
    private const val EVENT_NTK_IMPRESSION = "_ntk_impression"
    private const val EVENT_NTK_SWIPE = "_ntk_swipe"
    private const val EVENT_NTK_CLICK = "_ntk_click"
    private const val EVENT_BACKTOTOP_CLICK = "_backtotop_click"

    // New Insight Panel Screen
    const val EVENT_COZYLAND_TABLIST_CLICK = "cozyland_tablist_click"
    /**
     * The constant name EVENT_COZYLAND_ENTITY_IN_ARTICLE__CLICK has a double underscore, but its
     * value has single ones. eventScreen("cozyland") yields "cozyland_screen", the same text as
     * EVENT_COZYLAND_SCREEN.
     */
    const val EVENT_COZYLAND_ARTICLE_IMPRESSION = "cozyland_article_impression"
    const val EVENT_COZYLAND_ARTICLE_CLICK = "cozyland_article_click"
    const val EVENT_COZYLAND_CATEGORYBAR_CLICK = "cozyland_categorybar_click"
    const val EVENT_COZYLAND_ENTITY_CLICK = "cozyland_entity_click"
    const val EVENT_COZYLAND_ENTITY_IN_ARTICLE__CLICK = "cozyland_entityinarticle_click"
    const val EVENT_COZYLAND_SCREEN = "cozyland_screen"

    // text wall event
    const val EVENT_CLIPS_VIDEO_IMPRESSION = "clips_video_impression"
    /**
     * Despite the CLIPS names, this value starts with "video_" and EVENT_EPISODE_DRAWER_CLICK's
     * starts with "tv_". Only four entries in this group actually start with "clips_".
     */
    const val EVENT_CLIPS_TABLIST_CLICK = "video_tablist_click"
    const val EVENT_CLIPS_DESCRIPTION_CLICK = "clips_description_click"
    const val EVENT_CLIPS_COMMENT_CLICK = "clips_comment_click"
    const val EVENT_CLIPS_ENTITY_CLICK = "clips_entity_click"
    const val EVENT_EPISODE_DRAWER_SCREEN = "episodedrawer_screen"
    const val EVENT_EPISODE_DRAWER_CLICK = "tv_episodedrawer_click"

    // deeplink
    const val EVENT_APP_DEEPLINK_OPEN = "deeplink_open"

    // Widget
    const val EVENT_WIDGET_CLICK = "widget_click"

    // Parameter Values
    const val CCODE = "ccode"
    /**
     * These are short, lowercase key strings, and G is a single letter. Keep the exact text, since
     * a longer or differently cased string would be a different key.
     */
    const val CT = "ct"
    const val G = "g"
    const val PL1 = "pl1"
    const val ELM = "elm"
    const val MPOS = "mpos"
    const val POS = "pos"
    const val PT = "pt"
    const val AID = "aid"
    const val SEC = "sec"
    const val SUBSEC = "subsec"
    const val SLOT = "slot"
    const val THEME = "theme"
    const val CONTENT_SOURCE = "source"

    // deeplink value for http header
    const val RID = "rid"
    /**
     * REQ starts with an underscore, unlike the other values here. Joining it after another string
     * gives one underscore-separated word, as with "rid" followed by "_req" giving "rid_req".
     */
    const val REQ = "_req"
    const val PSTCAT = "pstcat"
    /**
     * HTTP header names are case-insensitive under the HTTP standard, so this lowercase form
     * matches "Y-RID" when read through a standard header map.
     */
    const val HTTP_HEADER_Y_RID = "y-rid"
    const val KEY_DEEPLINK_REFERRAL_SOURCE = "ref_src"
    const val TYPE_DEEPLINK_NOTIFICATION = "notification"
    const val TYPE_DEEPLINK_LINK = "link"

    // lounge
    const val SCREEN_NAME_ENTITY_EC_PRODUCTS = "entity_ec_classic"

    // TV live chat
    @JvmField val SEC_LIVE_CHAT = "live_chat"
    /**
     * SUBSEC_LIVE_CHAT differs from SEC_LIVE_CHAT only by its trailing underscore, so the two are
     * not interchangeable. The cheers, checkin and shopping subsec values below also end in "_".
     */
    @JvmField val SUBSEC_LIVE_CHAT = "live_chat_"
    @JvmField val KEY_PROD_SEC = "prod_sec"
    @JvmField val KEY_PROD_SUBSEC = "prod_subsec"
    @JvmField val SUBSEC_LIVE_CHEERS = "live_cheers_"
    @JvmField val SUBSEC_LIVE_CHECKIN = "live_checkin_"
    @JvmField val SUBSEC_LIVE_SHOPPING = "live_shopping_"

    // Widget
    const val WIDGET_SESSION_TRIGGER_NTK = "widget_ntk"
    /**
     * The three trigger values share the "widget_" stem and differ only in their last word.
     */
    const val WIDGET_SESSION_TRIGGER_SEARCH = "widget_search"
    const val WIDGET_SESSION_TRIGGER_INVOICE = "widget_invoice"

    // Widget type
    const val WIDGET_TYPE_SINGLE_NTK = "news_single_ntk"
    /**
     * The widget type values have no shared stem: two begin "news_" and one begins "invoice_".
     */
    const val WIDGET_TYPE_MULTIPLE_NTK = "news_multi_ntk"
    const val WIDGET_TYPE_INVOICE_BARCODE = "invoice_barcode"

    // Notification
    enum class NotificationSlk(val slk: String) {
        /**
         * Read the slk property, not name. BREAKING_NEWS.name is "BREAKING_NEWS", while its slk is
         * "breaking news" with a space, and REWARD_POINT's slk, "get ecpoint", shares no word with
         * its name.
         */
        BREAKING_NEWS("breaking news"),
        REWARD_POINT("get ecpoint"),
        MEMBER("member"),
        HOROSCOPE("horoscope"),
        AIR_QUALITY("airquality"),
        WEATHER("weather"),
        SEVERE_WEATHER("severe weather"),
        OIL("oil"),
        COMMENT("comment")
    }

    /**
     * Common
     *
     * @param eventPrefix
     * @return <EventPrefix>_screen
     */
    fun eventScreen(eventPrefix: String) = "$eventPrefix$EVENT_SCREEN"

    /**
     * Like eventScreen above, this only concatenates strings, with no checks on the prefix.
     * eventStreamImpression("newsland") returns "newsland_stream_impression". Every call builds a
     * new string, so compare results with ==, not ===.
     */
    fun eventStreamImpression(eventPrefix: String) = "$eventPrefix$EVENT_STREAM_IMPRESSION"

    /**
     * eventStreamClick("feebee") returns "feebee_stream_click". No literal constant above holds
     * that value, so the builder is the only source of it.
     */
    fun eventStreamClick(eventPrefix: String) = "$eventPrefix$EVENT_STREAM_CLICK"

    fun eventShortcutClick(eventPrefix: String) = "$eventPrefix$EVENT_SHORTCUT_CLICK"

    /**
     * The three NTK builders share one prefix and differ only in their action word:
     * eventNtkImpression("x") returns "x_ntk_impression", and the swipe and click builders follow
     * the same pattern.
     */
    fun eventNtkImpression(eventPrefix: String) = "$eventPrefix$EVENT_NTK_IMPRESSION"

    fun eventNtkSwipe(eventPrefix: String) = "$eventPrefix$EVENT_NTK_SWIPE"

    fun eventNtkClick(eventPrefix: String) = "$eventPrefix$EVENT_NTK_CLICK"

    /**
     * The suffix spells "backtotop" as one word, so eventBackToTopClick("save") returns
     * "save_backtotop_click", not "save_back_to_top_click".
     */
    fun eventBackToTopClick(eventPrefix: String) = "$eventPrefix$EVENT_BACKTOTOP_CLICK"
}
