/*
 * Lists the trackable screens, each with a page name and an optional view event name that
 * MCSTracker.logScreen uses.
 */
package com.yahoo.mobile.client.android.mcs.tracking

enum class MCSScreen(internal val screenName: String, internal val eventName: String?) {
    /**
     * A null event name makes MCSTracker.logScreen skip the view event and log only the screen
     * view.
     */
    MCS_SDK("mcssdk", null),
    STORE_FRONT_CMS("storefront", "mcs_storefront_view_classic"),
    /**
     * Has the same page and event names as STORE_FRONT_CMS, so the two differ only in their space
     * ids.
     */
    STORE_FRONT_REWARD("storefront", "mcs_storefront_view_classic"),
    STORE_FRONT_SCIENCE("storefront", "mcs_storefront_view_science"),
    ITEM_PAGE("itempage", "mcs_item_view_classic"),
    PAYMENT("payment", "mcs_payment_view_classic"),
    PAY_OK("payok", "mcs_payok_view_classic"),
    CARD_BOOK("cardbook", "mcs_cardbook_view_classic"),
    ADDRESS("address", "mcs_address_view_classic"),
    FAVORITES("favorites", "mcs_favorites_view_classic"),
    ORDER_INQUIRY("orderinquiry", "mcs_orderinquiry_view_classic"),
    ORDER_LIST("orderlist", "mcs_orderlist_view_classic"),
    ORDER_DETAILS("orderdetails", "mcs_orderdetails_view_classic"),
    OTHER_WEB_VIEW("webview", "mcs_web_view_classic"),
}
