/*
 * Callback with one method for a token refresh's success and one for its error.
 */
package com.yahoo.canvass.api

interface TokenRefreshListener {

    fun onSuccess()
    fun onError()
}
