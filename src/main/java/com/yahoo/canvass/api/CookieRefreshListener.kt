/*
 * Callback pair reporting whether a refreshCookies request succeeded or failed.
 */
package com.yahoo.canvass.api

interface CookieRefreshListener {

    fun onSuccess()

    fun onError()
}
