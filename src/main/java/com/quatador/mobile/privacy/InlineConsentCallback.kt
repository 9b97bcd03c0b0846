/*
 * Callback with two outcomes: onSuccess carries no data, and onError carries the exception.
 */
package com.quatador.mobile.privacy

interface InlineConsentCallback {
    fun onSuccess()
    fun onError(e: Exception)
}
