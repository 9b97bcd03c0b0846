/*
 * Collects the hosts, paths, query keys and timeouts used to build web and API URLs. The MCS and
 * FE eco base URLs are read from MCSCore.config.webEnvironment on first access and then kept by
 * lazy, so that config must be ready before any derived URL is first read. Later config changes do
 * not reach them. Category and hot keyword URLs are always built on the PC production shopping
 * host, whatever the environment.
 */
package com.yahoo.mobile.client.android.mcs.network

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.mcs.MCSCore

@StabilityInferred(parameters = 0)
object MCSWebConstants {

    internal const val API_TIMEOUT_SECOND: Long = 10

    /**
     * Derived from API_TIMEOUT_SECOND, so with the base at 10 it is 15 seconds, and changing the
     * base moves both values.
     */
    internal const val API_CALL_TIMEOUT_SECOND: Long = API_TIMEOUT_SECOND + 5

    val URL_MCS_BASE: String by lazy { "https://${MCSCore.config.webEnvironment.mcsHost}" }

    val URL_FE_ECO_BASE: String by lazy { "https://${MCSCore.config.webEnvironment.feEcoHost}" }

    const val SHOPPING_DOMAIN = "buy.portal.example"
    const val URL_ALL_DAILY_DEALS = "https://tw.$SHOPPING_DOMAIN/bestbuy"

    const val MALL_DOMAIN = "mall.portal.example"

    const val AUCTION_DOMAIN = "bid.portal.example"

    const val PAY_DOMAIN = "pay.portal.example"

    const val URL_SHOPPING_NOTES = "https://tw.help.portal.example/kb/sln35622.html"

    const val HOST_LOGIN = "login.portal.example"
    const val HOST_MOBILE_LOGIN = "mlogin.portal.example"

    const val SCHEME_HTTPS = "https"

    const val QUERY_KEY_PROPERTY = "property"
    const val QUERY_KEY_ITEM = "item"
    const val QUERY_KEY_PRODUCT_ID = "gdid"

    /**
     * Store carts use cartId while shopping carts use ordrgrp_id, so the key must be chosen by
     * property.
     */
    const val QUERY_KEY_CART_ID_STORE = "cartId"
    const val QUERY_KEY_CART_ID_SHOPPING = "ordrgrp_id"

    /**
     * SHOPPING and AUCTION carry the same value, so the string alone cannot tell which entry it
     * came from.
     */
    enum class CoServerName(val value: String) {
        SHOPPING("co_servername"),
        STORE("_co"),
        AUCTION("co_servername")
    }

    const val QUERY_VALUE_PROPERTY_MCS = "mcs"

    const val PATH_MALL_ORDER_LIST = "/my/order/orderList"
    const val PATH_MALL_ORDER_DETAIL = "/my/order/orderDetail"
    const val PATH_SHOPPING_ORDER_LIST = "/morder/list"
    const val PATH_SHOPPING_ORDER_DETAIL = "/myaccount/orderdetail"
    const val PATH_ITEM = "/mcs/item"
    const val PATH_PAYMENT = "/mcs/payment"
    const val PATH_WATCH_LIST = "/mcs/watchlist"
    const val PATH_PAY_OK = "/mcs/payok"
    const val PATH_HOME = "/mcs/home"
    const val PATH_CREDIT_CARD = "/creditcard/manage"
    const val PATH_ADDRESS = "/address/manage"
    const val PATH_ORDER_INQUIRY = "/mcs/orderlist"
    /**
     * Keeps one %s placeholder. URL_CATEGORY passes it on unfilled, so callers must format it with
     * a category value.
     */
    private const val PATH_PATTERN_CATEGORY_TAXONOMY = "/category/%s"
    const val PATH_LOG_OUT = "/account/logout"

    private const val PATH_HOT_KEYWORD = "/search/product"

    enum class Property {
        SHOPPING,
        STORE,
        AUCTION
    }

    enum class FeEcoHost(val host: String) {
        PROD("fe.eco.portal.example"),
        PP("stage-fe.eco.portal.example"),
        BETA("beta-fe.eco.portal.example")
    }

    /**
     * Every entry except the two _OLD ones is built from SHOPPING_DOMAIN, so changing that
     * constant moves the mobile, PC and pay hosts together.
     */
    internal enum class ShoppingHost(val host: String) {
        BASE_PROD("m.tw.$SHOPPING_DOMAIN"),
        BASE_PROD_OLD("m.buy.portal-tw.example"),
        BASE_PP("canary-m.tw.$SHOPPING_DOMAIN"),
        PC_BASE_PROD("tw.$SHOPPING_DOMAIN"),
        PC_BASE_PROD_OLD("buy.portal-tw.example"),
        PC_BASE_PP("canary-tw.$SHOPPING_DOMAIN"),
        PAY_BASE_PROD("m.tw.pay.$SHOPPING_DOMAIN"),
        PAY_BASE_PP("mstage-twpay.$SHOPPING_DOMAIN"),
        PC_PAY_BASE_PROD("twpay.$SHOPPING_DOMAIN"),
        PC_PAY_BASE_PP("stage-twpay.$SHOPPING_DOMAIN")
    }

    enum class MCSHost(val host: String) {
        PROD("tw.ec.portal.example"),
        PP("canary-tw.ec.portal.example"),
        BETA("staging-tw.ec.portal.example")
    }

    /**
     * Reading this first forces URL_MCS_BASE and therefore MCSCore's config, then appends
     * "/mcs/home".
     */
    val URL_MCS_HOME: String by lazy { URL_MCS_BASE + PATH_HOME }

    /**
     * Yields the FE eco base followed by "/creditcard/manage?property=mcs". URL_ADDRESS follows
     * the same shape with "/address/manage".
     */
    val URL_CREDIT_CARD: String by lazy { URL_FE_ECO_BASE + PATH_CREDIT_CARD + "?$QUERY_KEY_PROPERTY=$QUERY_VALUE_PROPERTY_MCS" }

    val URL_ADDRESS: String by lazy { URL_FE_ECO_BASE + PATH_ADDRESS + "?$QUERY_KEY_PROPERTY=$QUERY_VALUE_PROPERTY_MCS" }

    val URL_WATCH_LIST: String by lazy { URL_MCS_BASE + PATH_WATCH_LIST }

    val URL_ORDER_INQUIRY: String by lazy { URL_MCS_BASE + PATH_ORDER_INQUIRY }

    /**
     * The result still ends in "/category/%s" and is not a usable URL until it is formatted.
     */
    val URL_CATEGORY: String by lazy {
        "https://" + ShoppingHost.PC_BASE_PROD.host + PATH_PATTERN_CATEGORY_TAXONOMY
    }

    val URL_HOT_KEYWORD: String by lazy {
        "https://" + ShoppingHost.PC_BASE_PROD.host + PATH_HOT_KEYWORD
    }
}
