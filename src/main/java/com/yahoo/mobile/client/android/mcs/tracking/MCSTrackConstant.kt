/*
 * Collects the string literals used as tracking event names, parameter keys and parameter values.
 * Because they are const vals, they are inlined at each use site, so their text is exactly what
 * the code sends.
 */
package com.yahoo.mobile.client.android.mcs.tracking

internal object MCSTrackConstant {
    // StoreFront - Screen Parameters Param
    internal const val NA = "na"
    /**
     * Parameter keys are case-sensitive map keys, so tar_uri and userTag must be reused verbatim;
     * this block mixes snake case and camel case.
     */
    internal const val PARAMETER_TAR_URI = "tar_uri"
    internal const val PARAMETER_USER_TAG = "userTag"

    // StoreFront - Event
    // 各主題文章點擊  topain click
    internal const val EVENT_TOPIC_ARTICLE_CLICK = "mcs_storefront_topic_article_click"
    // 各主題影音點擊  topain click
    internal const val EVENT_TOPIC_VIDEO_CLICK = "mcs_storefront_topic_video_click"
    // 各主題影音播放  topain play
    internal const val EVENT_TOPIC_VIDEO_PLAY = "mcs_storefront_topic_video_play"
    // 各主題影音顯示  topain dis
    internal const val EVENT_TOPIC_VIDEO_DISPLAY = "mcs_storefront_topic_video_display"
    // 各主題點擊 topain click
    internal const val EVENT_TOPIC_ITEM_CLICK = "mcs_storefront_topic_item_click"

    // 組合商品點擊
    internal const val EVENT_COMBO_ITEM_CLICK = "mcs_storefront_combo_item_click"

    //  app事件點擊
    internal const val EVENT_CAMPAIGN_CLICK = "mcs_storefront_event_click"

    //  熱搜商品點擊
    internal const val EVENT_HOT_SALES_ITEM_CLICK = "mcs_storefront_hotsale_item_click"

    // 推薦商品點擊
    internal const val EVENT_RECOMMEND_ITEM_CLICK = "mcs_storefront_recommend_item_click"
    // 推薦商品顯示
    internal const val EVENT_RECOMMEND_ITEM_DISPLAY = "mcs_storefront_recommend_item_display"
    // Promise RU 相關事件點擊
    internal const val EVENT_PROMISE_CLICK = "mcs_storefront_promise_click"

    // What's New in Yahoo ! 相關文章 Click
    internal const val EVENT_WHAT_IS_NEW_ARTICLE_CLICK = "mcs_storefront_new_article_click"

    // What's New in Yahoo ! 相關影音 Click
    internal const val EVENT_WHAT_IS_NEW_VIDEO_CLICK = "mcs_storefront_new_video_click"
    // What's New in Yahoo ! 相關影音 Play
    internal const val EVENT_WHAT_IS_NEW_VIDEO_PLAY = "mcs_storefront_new_video_play"
    // What's New in Yahoo ! 相關影音 Display
    internal const val EVENT_WHAT_IS_NEW_VIDEO_DISPLAY = "mcs_storefront_new_video_display"

    // What's New in Yahoo ! 相關商品 Click
    internal const val EVENT_WHAT_IS_NEW_ITEM_CLICK = "mcs_storefront_new_item_click"

    // StoreFront redesign related events
    internal const val MCS_STOREFRONT_NEW_CLICK = "mcs_storefront_new_click"
    /**
     * Display counterpart of MCS_STOREFRONT_NEW_CLICK for the redesigned storefront.
     */
    internal const val MCS_STOREFRONT_NEW_DISPLAY = "mcs_storefront_new_display"
    internal const val MCS_STOREFRONT_COUPON_CLICK = "mcs_storefront_coupon_click"

    // StoreFront Parameters
    internal const val PARAMETER_POSITION = "pos"
    /**
     * Parameter keys for storefront events are short and case-sensitive, for example itmId with a
     * capital I.
     */
    internal const val PARAMETER_PRODUCT_ID = "itmId"
    internal const val PARAMETER_MODEL = "model"
    internal const val PARAMETER_PROPERTY = "pct"
    internal const val PARAMETER_SEC = "sec"
    /**
     * MCSTracker.logScreen always writes screen.screenName under this key, replacing any value the
     * caller gave. For example, logging ITEM_PAGE puts p_sec = itempage into the map.
     */
    internal const val PARAMETER_PAGE_SEC = "p_sec"
    /**
     * Companion to p_sec, but MCSTracker never sets it, so callers must supply it themselves.
     */
    internal const val PARAMETER_PAGE_SUB_SEC = "p_subsec"
    /**
     * The UniOPEN VALUE_SLK_ strings below are named for use under this key.
     */
    internal const val PARAMETER_LINK = "slk"
    /**
     * These two sit among the keys but carry the VALUE_ prefix used elsewhere in this object for
     * values.
     */
    internal const val VALUE_IS_EC_USER = "isECUser"
    internal const val VALUE_MORE = "more"
    internal const val PARAMETER_SOURCE = "source"
    internal const val PARAMETER_PAID = "paid"

    // Value
    internal const val VALUE_NONE = "none"
    /**
     * These are values, so they belong on the value side of a parameter map entry, not the key
     * side.
     */
    internal const val VALUE_SHOPPING = "shopping"
    internal const val VALUE_STORE = "store"

    // UniOPEN Events
    internal const val VALUE_SLK_UNIOPEN_VIEW_POINT = "查看點數"
    /**
     * These are non-ASCII literals, so the source file must stay UTF-8 encoded for them to compile
     * to the same text.
     */
    internal const val VALUE_SLK_UNIOPEN_START_LINK = "立即綁定"
    internal const val VALUE_SLK_UNIOPEN_DETAIL = "說明"

    // StoreFront Reward Events
    internal const val EVENT_STOREFRONT_IDENTITY = "mcs_storefront_identity"
    /**
     * Reward storefront event names share the mcs_storefront_ prefix with the classic storefront
     * events, so the name alone does not show which storefront sent one.
     */
    internal const val EVENT_STOREFRONT_DATA_ITEM_CLICK = "mcs_storefront_data_item_click"
    internal const val EVENT_STOREFRONT_DATA_ITEM_DISPLAY = "mcs_storefront_data_item_display"
    /**
     * The EVENT_REWARD_ names leave the word reward out of their string values, for example
     * mcs_storefront_keyword_click.
     */
    internal const val EVENT_REWARD_KEYWORD_CLICK = "mcs_storefront_keyword_click"
    internal const val EVENT_REWARD_SEARCH_CLICK = "mcs_storefront_search_click"
    internal const val EVENT_REWARD_TTL_CLICK = "mcs_storefront_ttl_click"
    internal const val EVENT_REWARD_DETAILS_CLICK = "mcs_storefront_details_click"
    internal const val EVENT_REWARD_DEALS_CLICK = "mcs_storefront_deals_click"
    /**
     * The string says sales where the constant name says flash sale, so searches for it must use
     * the string.
     */
    internal const val EVENT_REWARD_FLASH_SALE_CLICK = "mcs_storefront_sales_click"
    internal const val EVENT_REWARD_BONUS_CLICK = "mcs_storefront_bonus_click"
    internal const val EVENT_REWARD_CATEGORY_CLICK = "mcs_storefront_category_click"
    /**
     * Has the same string as EVENT_RECOMMEND_ITEM_CLICK, so the two can be told apart only by
     * other data sent with the event, such as the space id of the screen passed to
     * MCSTracker.logEvent.
     */
    internal const val EVENT_REWARD_RECOMMEND_ITEM_CLICK = "mcs_storefront_recommend_item_click"
    internal const val EVENT_REWARD_MORE_CLICK = "mcs_storefront_more_click"

    // Item Page Events
    internal const val EVENT_ITEM_BACK_CLICK = "mcs_item_back_click"
}
