/*
 * Declares a flat set of string constants, which their names group into parameter keys, screen
 * names, event names, section names, widget types, session property keys and notification slk
 * values for separate app areas. All of them live on the singleton object Yi13nParam, so Kotlin
 * callers write Yi13nParam.NAME and Java callers read static fields on the same class. Members
 * marked @JvmField compile to public static final fields with no getter. Members marked const val
 * are compile-time constants copied into each caller's bytecode and allowed as annotation
 * arguments. Nothing here holds mutable state or needs calls in any order; the nested
 * NotificationSlk enum pairs each of its constants with a fixed string.
 */
package com.yahoo.mobile.client.android.abu.core.i13n

object Yi13nParam {
    @JvmField val SCREEN_NAME = "screen_name"
    @JvmField val CAT_NEWS = "news_cat"
    @JvmField val KEYWORD = "keyword"
    @JvmField val PSTAID = "pstaid"
    @JvmField val TITLE = "title"
    @JvmField val DEST = "dest"
    @JvmField val P_SEC = "p_sec"
    @JvmField val P_SUBSEC = "p_subsec"
    @JvmField val P_TEST = "test"
    @JvmField val P_CT = "pct"
    @JvmField val POST_ID = "postID"
    @JvmField val IS_LOGIN = "is_login"
    @JvmField val PDID = "pdid"
    @JvmField val PARAMS = "parameters"
    @JvmField val CONTENT_TYPE = "content_type"
    @JvmField val CONTENT_NAME = "content_name"
    @JvmField val TARGET_NAME = "target_name"
    @JvmField val TARGET_TYPE = "target_type"
    @JvmField val TYPE = "type"
    @JvmField val CPOS = "cpos"
    @JvmField val SLK = "slk"
    @JvmField val MTD = "mtd"
    @JvmField val ERROR_CODE = "errorcode"
    @JvmField val MESSAGE = "message"
    @JvmField val MSG_ID = "msg_id"
    @JvmField val MSG_TXT = "msg_txt"
    @JvmField val MSG_TYPE = "msg_type"
    @JvmField val MSG_TOPIC = "msg_topic"
    /**
     * A const val is inlined into every caller at compile time, so changing one of these strings
     * only reaches code that is recompiled against the new value.
     */
    const val POS = "pos"
    const val SEC = "sec"
    const val SLOT = "slot"


    /**
     * Screen names for the home, tv, member, onboarding, web search and shopping screens; most end
     * in "_view_classic" or "_view", and each is an independent literal rather than one built from
     * shared parts.
     */
    @JvmField val SCREEN_NAME_HOME = "home_view_classic"
    @JvmField val SCREEN_NAME_HOME_SEARCH = "home_srch_landing"
    @JvmField val SCREEN_NAME_HOME_SEARCH_PROMO = "home_srch_promo"
    @JvmField val SCREEN_NAME_HOME_BOOKMARK = "home_bookmark_view"
    @JvmField val SCREEN_NAME_HOME_HISTORY = "home_webhistory_view"
    @JvmField val SCREEN_NAME_TV = "tv_view_classic"
    @JvmField val SCREEN_NAME_MEMBER_CLASSIC = "member_view_classic"
    @JvmField val SCREEN_NAME_MEMBER_LIGHT = "member_view_light"
    /**
     * SCREEN_NAME_MEMBER_NOLOGIN and SCREEN_NAME_MEMBER_NON_LOGIN hold different strings,
     * "member_view_nologin" and "member_non_login", so comparisons must use the exact constant;
     * the second string is also the value of EVENT_MEMBER_NON_LOGIN_CLICK.
     */
    @JvmField val SCREEN_NAME_MEMBER_NOLOGIN = "member_view_nologin"
    @JvmField val SCREEN_NAME_MEMBER_NON_LOGIN = "member_non_login"
    @JvmField val SCREEN_NAME_ASSIST = "home_srch_assist"
    @JvmField val SCREEN_NAME_ONBOARDING = "onboarding_view"
    @JvmField val SCREEN_NAME_WEB_SEARCH = "web_search"
    @JvmField val SCREEN_NAME_SHOPPING = "shopping_view_classic"


    /**
     * Tutorial screen names, one per tutorial page; the action labels declared below line up with
     * them one to one by name and are capitalised words rather than snake_case, so any string
     * comparison against them is case-sensitive.
     */
    @JvmField val SCREEN_NAME_TUTORIAL_TRENDR = "tutorial_trendr_view"
    @JvmField val SCREEN_NAME_TUTORIAL_UTILITY = "tutorial_utility_view"
    @JvmField val SCREEN_NAME_TUTORIAL_MEMBER = "tutorial_member_view"
    @JvmField val SCREEN_NAME_TUTORIAL_SHOOPING = "tutorial_shopping_view"
    @JvmField val SCREEN_NAME_TUTORIAL_CHAT = "tutorial_chat_view"

    @JvmField val SCREEN_NAME_TUTORIAL_TRENDR_ACTION = "Trendr"
    @JvmField val SCREEN_NAME_TUTORIAL_UTILITY_ACTION = "Utilty"
    @JvmField val SCREEN_NAME_TUTORIAL_MEMBER_ACTION = "Member"
    @JvmField val SCREEN_NAME_TUTORIAL_SHOPPING_ACTION = "Shopping"
    @JvmField val SCREEN_NAME_TUTORIAL_CHAT_ACTION = "Chat"

    @JvmField val SCREEN_NAME_UTILITY = "utility_view_classic"

    @JvmField val EVENT_HOME_SEARCH_ENTRY_CLICK = "home_srch_entry_click"
    @JvmField val EVENT_HOME_SEARCH_ASSIST_CLICK = "home_srch_assist_click"
    @JvmField val EVENT_HOME_SEARCH_ASSIST_SELECT = "home_srch_assist_select"
    @JvmField val EVENT_HOME_SEARCH_DELETE_CLICK = "home_srch_textdelete_click"
    @JvmField val EVENT_HOME_SEARCH_CANCEL_CLICK = "home_srch_cancel_click"
    @JvmField val EVENT_HOME_SEARCH_LATEST_VIEW_CLICK = "home_srch_latestview_click"
    @JvmField val EVENT_HOME_SEARCH_LATEST_CLEAN_CLICK = "home_srch_latestview_clean_click"
    @JvmField val EVENT_HOME_SEARCH_OFFTENUSE_CLICK = "home_srch_offenuse_click"
    @JvmField val EVENT_HOME_SEARCH_CHOICE_CLICK = "home_srch_choice_click"
    @JvmField val EVENT_HOME_SEARCH_HOTKEYWORD_CLICK = "home_srch_hotkeyword_click"
    const val EVENT_HOME_SRCH_HOTKEYWORD_VIEW = "home_srch_hotkeyword_view"
    @JvmField val EVENT_HOME_SEARCH_PROMOACTION_CLICK = "home_srch_promoaction_click"
    @JvmField val EVENT_HOME_SEARCH_PROMOCLOSE_CLICK = "home_srch_promoclose_click"
    @JvmField val EVENT_HOME_SEARCH_ASSISTDD_VIEW = "home_srch_assistdd_view"
    @JvmField val EVENT_HOME_SEARCH_ASSISTDD_CLICK = "home_srch_assistdd_click"
    @JvmField val EVENT_HOME_SEARCH_SEARCHSTART_CLICK = "home_srch_searchstart_click"
    @JvmField val EVENT_HOME_BOOKMARK_ENTRY_CLICK = "home_bookmark_entry_click"
    @JvmField val EVENT_HOME_BOOKMARK_EDIT_CLICK = "home_bookmark_edit_click"
    @JvmField val EVENT_HOME_BOOKMARK_ADD_CLICK = "home_bookmark_add_click"
    @JvmField val EVENT_HOME_HISTORY_ENTRY_CLICK = "home_history_entry_click"
    @JvmField val EVENT_HOME_HISTORY_PAGE_CLICK = "home_history_page_click"
    @JvmField val EVENT_HOME_HISTORY_NEW_CLICK = "home_history_new_click"
    @JvmField val EVENT_HOME_HISTORY_DELETE_CLICK = "home_history_delete_click"
    @JvmField val EVENT_HOME_HISTORY_DELETE_ALL_CLICK = "home_history_deleteall_click"
    @JvmField val EVENT_HOME_NAVI_BACK_CLICK = "home_navi_back_click"
    @JvmField val EVENT_HOME_NAVI_NEXT_CLICK = "home_navi_next_click"
    @JvmField val EVENT_HOME_NAVI_ADD_BOOKMARK_CLICK = "home_navi_addbookmark_click"
    @JvmField val EVENT_HOME_NAVI_BOOKMARK_ENTRY_CLICK = "home_navi_bookmark_entry_click"
    @JvmField val EVENT_HOME_NAVI_HOME_CLICK = "home_navi_home_click"
    @JvmField val EVENT_HOME_BROWSER_OPEN = "home_browser_open"

    /**
     * Utility card event names; each value starts with "utility_", and the navi and customization
     * entries share the "utility_card_" prefix even though their constant names drop CARD.
     */
    @JvmField val EVENT_UTILITY_CARD_READ = "utility_card_read"
    @JvmField val EVENT_UTILITY_CARD_CLICK = "utility_card_click"
    @JvmField val EVENT_UTILITY_CARD_SETTING_CLICK = "utility_card_setting_click"
    @JvmField val EVENT_UTILITY_CARD_SETTING_SELECT = "utility_card_setting_select"
    @JvmField val EVENT_UTILITY_CARD_NOTIFY_CLICK = "utility_card_notify_click"

    @JvmField val EVENT_UTILITY_NAVI_CLICK = "utility_card_navi_click"
    @JvmField val EVENT_UTILITY_CUSTOM_CLICK = "utility_card_customization_click"
    @JvmField val EVENT_UTILITY_ORDER_SAVE = "utility_order_save"

    /**
     * Member screen event names, all prefixed "member_"; the push on and push off values are two
     * separate events rather than one event carrying a flag.
     */
    @JvmField val EVENT_MEMBER_ENTRY_CLICK = "member_entry_click"
    @JvmField val EVENT_MEMBER_CONTENT_CLICK = "member_content_click"
    @JvmField val EVENT_MEMBER_ITEM_DELETE_CLICK = "member_itemdelete_click"
    @JvmField val EVENT_MEMBER_PROFILE_CLICK = "member_profile_click"
    @JvmField val EVENT_MEMBER_SETTING_ENTRY_CLICK = "member_setting_entry_click"
    @JvmField val EVENT_MEMBER_SETTING_ACCT_CLICK = "member_setting_acct_click"
    @JvmField val EVENT_MEMBER_SETTING_PUSH_CLICK = "member_setting_push_click"
    @JvmField val EVENT_MEMBER_SETTING_AUTOPLAY_CLICK = "member_setting_autoplay_click"
    @JvmField val EVENT_MEMBER_SETTING_OTHER_CLICK = "member_setting_other_click"
    @JvmField val EVENT_MEMBER_SETTING_PUSH_ON = "member_setting_push_on"
    @JvmField val EVENT_MEMBER_SETTING_PUSH_OFF = "member_setting_push_off"
    @JvmField val EVENT_MEMBER_MBOX_CLICK = "member_mbox_click"
    @JvmField val EVENT_MEMBER_NOTIF_CLICK = "member_notif_click"
    @JvmField val EVENT_MEMBER_TASK_CLICK = "member_task_click"
    @JvmField val EVENT_MEMBER_REWARD_CLICK = "member_reward_click"
    @JvmField val EVENT_MEMBER_BANNER_CLICK = "member_banner_click"
    @JvmField val EVENT_MEMBER_NON_LOGIN_CLICK = "member_non_login"

    /**
     * One event name shared by every bottom navigation tap, as no per-tab variants are declared
     * here.
     */
    @JvmField val EVENT_BOTTOM_NAVIGATION_CLICK = "bottomnavigation_click"

    /**
     * EVENT_TUTORIAL_SWIPE holds "tutorial_swip" exactly as written, and only that literal matches
     * it.
     */
    @JvmField val EVENT_TUTORIAL_SKIP_CLICK = "tutorial_skip_click"
    @JvmField val EVENT_TUTORIAL_SWIPE = "tutorial_swip"
    @JvmField val EVENT_TUTORIAL_START_CLICK = "tutorial_start_click"
    @JvmField val EVENT_TUTORIAL_LOGIN_CLICK = "tutorial_login_click"

    @JvmField val EVENT_DARK_MODE_NEXT = "dark_mode_next"
    @JvmField val EVENT_DARK_MODE_SWITCH = "dark_mode_switch"


    @JvmField val EVENT_NOTIFICATION_RECEIVED = "notification_received_app"
    const val CONTENT_SOURCE="source"

    /**
     * Deeplink event name with the key name declared beside it, followed by the two type strings
     * "link" and "notification" that are declared next to that key.
     */
    const val EVENT_APP_DEEPLINK_OPEN="deeplink_open"
    const val KEY_DEEPLINK_REFERRAL_SOURCE="ref_src"
    const val TYPE_DEEPLINK_LINK="link"
    const val TYPE_DEEPLINK_NOTIFICATION="notification"
    const val EVENT_POPUP_NOTICE_CLICK = "popup_notice_click"
    /**
     * EVENT_EXPERIMENT is the one value in this run that starts with a capital letter, so it is
     * matched exactly as "Experiment".
     */
    const val EVENT_EXPERIMENT="Experiment"
    const val EVENT_FONT_SIZE_LOG="font_size_log"

   /**
    * Slk for notifications
    */
    enum class NotificationSlk(val slk: String) {
        /**
         * Each constant carries its string in slk, which can differ from the constant's name:
         * SEVERE_WEATHER.name is "SEVERE_WEATHER" while SEVERE_WEATHER.slk is "severe weather",
         * and AIR_QUALITY.slk is "airquality" without a separator. Callers therefore need slk
         * rather than name or toString to get these strings.
         */
        BREAKING_NEWS("breaking news"),
        MEMBER("member"),
        MEMBER_EXPIRY("member expiry"),
        HOROSCOPE("horoscope"),
        AIR_QUALITY("airquality"),
        WEATHER("weather"),
        SEVERE_WEATHER("severe weather"),
        OIL("oil"),
        COMMENT("comment")


    }

    /**
     * Holds one %s placeholder for use with String.format; for example,
     * String.format(SCREEN_NAME_TV_FRAGMENT_TEMPLATE, "drama") yields "tv_drama_view_classic". The
     * other tv screen names below are fixed literals in the same "tv_..._view_classic" shape.
     */
    @JvmField val SCREEN_NAME_TV_FRAGMENT_TEMPLATE = "tv_%s_view_classic"

    @JvmField val SCREEN_NAME_TV_CATEGORY = "tv_categorylist_view_classic"

    @JvmField val SCREEN_NAME_TV_THEME_LIST = "tv_themelist_view_classic"

    @JvmField val SCREEN_NAME_TV_CHANNEL_LIST = "tv_channellist_view_classic"

    @JvmField val SCREEN_NAME_TV_DRAMA_LIST = "tv_dramalist_view_classic"

    @JvmField val SCREEN_NAME_TV_CHANNEL_VIDEO_LIST = "tv_channelvideolist_view_classic"

    @JvmField val SCREEN_NAME_TV_CARD_LIST = "tv_cardlist_view_classic"

    @JvmField val SCREEN_NAME_TV_RANKING_LIST = "tv_rankinglist_view_classic"

    @JvmField val SCREEN_NAME_TV_UPCOMING_LIVE_LIST = "tv_upcominglivelist_view_classic"

    /**
     * Live chat and vod screen names drop the "tv_" prefix used by the tv list screens above.
     */
    @JvmField val SCREEN_NAME_LIVE_CHAT = "livechat_view_classic"
  
    @JvmField val SCREEN_NAME_VOD = "vod_view_classic"

    @JvmField val SCREEN_NAME_TV_SEARCH = "tv_srch_view_classic"

    /**
     * Screen names for the entity owner post and preview screens; both start with "entity_owner_".
     */
    @JvmField val SCREEN_NAME_CREATE_POST = "entity_owner_post_view_classic"

    @JvmField val SCREEN_NAME_ENTITY_PREVIEW = "entity_owner_preview_view_classic"

    @JvmField val SEC_TV_SEARCH_ENTRY = "srch_entry"

    @JvmField val SEC_TV_SEARCH_RESULT = "srch_result"

    @JvmField val SEC_TV_SEARCH_NO_RESULT = "srch_noresult"

    /**
     * Entity owner event names; each value starts with "entity_owner_", and the attach photo event
     * is spelled "entity_owner_post_photo_click" rather than following its constant name.
     */
    @JvmField val EVENT_ENTITY_DASHBOARD_CLICK = "entity_owner_dashboard_click"

    @JvmField val EVENT_ENTITY_PREVIEW_CLICK = "entity_owner_preivew_click"

    @JvmField val EVENT_ENTITY_SETTINGS_CLICK= "entity_owner_setting_click"

    @JvmField val EVENT_ENTITY_POST_CLICK = "entity_owner_post_click"

    @JvmField val EVENT_ENTITY_LIVE_CLICK = "entity_owner_live_click"

    @JvmField val EVENT_ENTITY_VIDEO_CLICK = "entity_owner_video_click"

    @JvmField val EVENT_ENTITY_ATTACH_PHOTO_CLICK = "entity_owner_post_photo_click"

    /**
     * Subscribe event names, with no area prefix in their values.
     */
    @JvmField val EVENT_SUBSCRIBE_CLICK = "subscribe_click"

    @JvmField val EVENT_SUBSCRIBE_FREQUENCY = "subscribe_frequency"

    /**
     * Tv event constants whose values carry no "tv_" prefix. EVENT_TV_VIDEO_COMMENT_CLICK holds
     * "comment_click", the same string as EVENT_COMMENT_CLICK below, so the two cannot be told
     * apart by value.
     */
    @JvmField val EVENT_TV_PLAYLIST_CLICK = "playlist_click"

    @JvmField val EVENT_TV_VIDEO_CLICK = "video_click"

    @JvmField val EVENT_TV_VIDEO_PLAYER_PIP_CLICK = "player_pip_click"

    @JvmField val EVENT_TV_VIDEO_COMMENT_CLICK = "comment_click"

    @JvmField val EVENT_TV_VIDEO_COMMENT_POST_CLICK = "comment_post_click"

    @JvmField val EVENT_TV_MODULE_CLICK = "module_click"

    @JvmField val EVENT_TV_VIDEO_RELATED_EC_ITEM_CLICK = "related_ecitem_click"

    @JvmField val EVENT_TV_VIDEO_RELATED_EC_ITEM_MORE_CLICK = "related_ecitem_more_click"

    @JvmField val EVENT_TV_VIDEO_RELATED_VIDEO_CLICK = "related_video_click"

    @JvmField val EVENT_TV_VIDEO_RELATED_VIDEO_MORE_CLICK = "related_video_more_click"

    /**
     * Live chat event names all start with "livechat_"; the shopping item event uses "vsitem"
     * rather than the "shopping" wording of its constant name.
     */
    @JvmField val EVENT_TV_VIDEO_LIVE_CHEERS_ENTRY_CLICK = "livechat_cheers_entry_click"

    @JvmField val EVENT_TV_VIDEO_LIVE_CHECKIN_ENTRY_CLICK = "livechat_checkin_entry_click"

    @JvmField val EVENT_TV_VIDEO_LIVE_SHOPPING_ENTRY_CLICK = "livechat_shopping_entry_click"

    @JvmField val EVENT_TV_VIDEO_LIVE_SHOPPING_ITEM_CLICK = "livechat_vsitem_click"

    @JvmField val EVENT_TV_VIDEO_LIVE_MSG_CLOSE_CLICK = "livechat_msgclose_click"

    /**
     * Tv search event names, all prefixed "tv_srch_".
     */
    @JvmField val EVENT_TV_SEARCH_CATEGORY_CLICK = "tv_srch_category_click"

    @JvmField val EVENT_TV_SEARCH_ENTRY_CLICK = "tv_srch_entry_click"

    @JvmField val EVENT_TV_SEARCH_AUTO_COMPLETE_CLICK = "tv_srch_autocomplete_click"

    @JvmField val EVENT_TV_SEARCH_LISTING_CLICK = "tv_srch_listing_click"

    @JvmField val EVENT_TV_SEARCH_CANCEL_CLICK = "tv_srch_cancel_click"

    @JvmField val EVENT_TV_SEARCH_FILTER_CLICK = "tv_srch_filter_click"

    @JvmField val EVENT_VOD_LIVE_CLICK = "vod_live_click"

    @JvmField val EVENT_VOD_CARD_READMORE_CLICK = "vod_readmore_click"

    /**
     * EVENT_VOD_GET_POINT_CLICK starts with "video_" rather than the "vod_" used by the two events
     * above it.
     */
    @JvmField val EVENT_VOD_GET_POINT_CLICK = "video_get_point_click"

    /**
     * Generic const event names not tied to one screen; EVENT_SHARE_CLICK holds "soc_share", not a
     * "_click" string.
     */
    const val EVENT_FOLLOW_CLICK = "follow_click"

    const val EVENT_UNFOLLOW_CLICK = "unfollow_click"

    const val EVENT_LIKE_CLICK = "like_click"

    const val EVENT_UNLIKE_CLICK = "unlike_click"

    const val EVENT_SHARE_CLICK = "soc_share"

    const val EVENT_MORE_CLICK = "more_click"

    const val EVENT_COMMENT_CLICK = "comment_click"

    /**
     * EXPANDABLE_TEXT_CLICK is the bare string "more", which differs from EVENT_MORE_CLICK's
     * "more_click".
     */
    const val EXPANDABLE_TEXT_CLICK = "more"

    const val EVENT_SOC_PANEL = "soc_panel"

    const val EVENT_SOC_SAVE = "soc_save"

    const val EVENT_SOC_SPAM = "soc_spam"

    const val EVENT_CONTENT_CLICK = "content_click"

    const val EVENT_PRODUCT_CLICK = "product_click"

    const val EVENT_EC_PRODUCT_CLICK = "ec_product_click"

    const val EVENT_ENTITY_CLICK = "entity_click"

    const val EVENT_STREAM_SCROLL = "stream_scroll"

    const val EVENT_WIDGET_CLICK = "widget_click"

    const val EVENT_CLOSE_CLICK = "close_click"

    const val EVENT_LOGIN_CLICK = "login_click"

    const val EVENT_TAB_SELECT = "tab_select"

    /**
     * Widget type strings, declared as const next to EVENT_WIDGET_CLICK.
     */
    const val WIDGET_TYPE_COMMUNITY_DISCOVERY = "community_discovery"

    const val WIDGET_TYPE_INVOICE_BARCODE = "invoice_barcode"

    /**
     * community i13n
     */
    @JvmField val SCREEN_NAME_COMMUNITY_ENTITY = "entity_view_classic"

    const val SCREEN_NAME_COMMUNITY_CATEGORY = "community_category_view_classic"

    const val SCREEN_NAME_ENTITY_SEARCH = "community_search_view_classic"

    const val SCREEN_NAME_ENTITY_ACTIVE_STREAM = "entity_view_classic"

    const val SCREEN_NAME_ENTITY_STORIES = "entity_story_classic"

    const val SCREEN_NAME_ENTITY_VIDEOS = "entity_video_classic"

    const val SCREEN_NAME_ENTITY_EC_PRODUCTS = "entity_ec_classic"

    const val SCREEN_NAME_COMMUNITY_POST = "community_post_view_classic"

    /**
     * Community event names, all const and prefixed "community_".
     */
    const val EVENT_COMMUNITY_CATEGORY_BUTTON_CLICK = "community_category_button_click"

    const val EVENT_COMMUNITY_HERO_CONTENT_CLICK = "community_hero_content_click"

    const val EVENT_COMMUNITY_HERO_MAIN_ENTITY_CLICK = "community_hero_main_entity_click"

    const val EVENT_COMMUNITY_HERO_RECOMMEND_ENTITY_CLICK = "community_hero_recommend_entity_click"

    const val EVENT_COMMUNITY_FEED_READ = "community_feed_read"

    const val EVENT_COMMUNITY_ENTITY_SEARCH = "community_entity_search"

    const val EVENT_COMMUNITY_ALL_CATEGORIES_CLICK = "community_allcategories_click"

    const val EVENT_COMMUNITY_CATEGORY_CLICK = "community_category_click"

    /**
     * Restaurant strings named as parameters rather than events; save and unsave are separate
     * values.
     */
    const val PARAM_SAVE_RESTAURANT = "save_restaurant"

    const val PARAM_UNSAVE_RESTAURANT = "unsave_restaurant"

    const val PARAM_RESTAURANT_SEARCH = "restaurant_search"

    /**
     * Request id key whose value starts with an underscore, unlike the other keys here.
     */
    const val IMPRESSION_REQUEST_ID = "_req"


    // session
    const val PROPERTY_EXPERIENCE="pty_experience"

    /**
     * Session property keys; three share the "pty_" prefix, while PROPERTY_ID holds "ptyid" with
     * no underscore.
     */
    const val PROPERTY_COUNTRY="pty_country"

    const val PROPERTY_DEVICE="pty_device"

    const val PROPERTY_ID="ptyid"

    /**
     * Progressive registration event names whose values use the short "pr_" prefix instead of
     * spelling out the area.
     */
    @JvmField val EVENT_PROGREG_SIGNUP_CLICK = "pr_signup"
    @JvmField val EVENT_PROGREG_LOGIN_CLICK = "pr_login"
}
