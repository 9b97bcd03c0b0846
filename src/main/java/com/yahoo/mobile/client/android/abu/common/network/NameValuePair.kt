package com.yahoo.mobile.client.android.abu.common.network

/**
 * One form field of a request: a name and its value.
 */
data class NameValuePair(val name: String, val value: String)
