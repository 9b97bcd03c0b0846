/*
 * Wraps an integer code in an Error; equality compares only that code.
 */
package com.yahoo.mobile.client.android.abu.core.network

data class RequestError(val code: Int) : Error()
