package com.yahoo.mobile.client.android.abu.core.network

/**
 * Thrown when the reason can't be identified
 */
object Unknown : Error()
