/*
 * Declares how callers obtain a token and request its refresh.
 */
package com.yahoo.canvass.api

interface AuthenticationProvider {
    fun getToken(): String?
    fun refreshToken(tokenRefreshListener: TokenRefreshListener)
}
