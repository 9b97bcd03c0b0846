/*
 * Runs a suspend block and turns any Throwable into a logged stack trace and a null result, so
 * null can mean either a failure or a null value.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

/**
 * Catching any [Throwable] from a suspend function
 */
suspend fun <T> suspendCatching(block: suspend () -> T): T? {
    return try {
        block()
    } catch (e: Throwable) {
        TDSLog.e(TAG, e.getStackTraceString())
        null
    }
}

private const val TAG = "NetworkUtils"
