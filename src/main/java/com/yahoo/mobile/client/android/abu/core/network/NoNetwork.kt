package com.yahoo.mobile.client.android.abu.core.network

/**
 * Thrown when cannot reach network
 */
object NoNetwork : Error()
