/*
 * Declares the retry count and the millisecond connect and read timeouts for network calls.
 */
package com.yahoo.mobile.client.android.adevtprocessors.network

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface NetworkPolicy{
    val maxRetries: Int
    val connectTimeOutMs: Long
    val readTimeOutMs: Long
}
