/*
 * Declares cookie supply and refresh, with the refresh outcome delivered through
 * CookieRefreshListener.
 */
package com.yahoo.canvass.api

interface CookieProvider {

    fun refreshCookies(cookieRefreshListener: CookieRefreshListener)

    fun getYTCookies(): String?
}
