/*
 * Contract for supplying the user agent and per-profile request credentials.
 */
package com.yahoo.mobile.client.android.tripledots.network

internal interface ApiCredentialProvider {
    fun getUserAgent(): String
    fun getCookie(): String?
    fun getB2bToken(): String?
    fun getJwtToken(): String?
}
