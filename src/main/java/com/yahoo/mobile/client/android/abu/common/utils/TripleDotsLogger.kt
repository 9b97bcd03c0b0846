package com.yahoo.mobile.client.android.abu.common.utils

import com.yahoo.mobile.client.share.logging.Log

/**
 * Debug logger that always uses a fixed tag.
 */
object TripleDotsLogger {
    const val TAG = "[For TripleDots]"

    fun log(msg: String, e: Throwable? = null) {
        // The throwable is optional; null logs the message alone.
        Log.d(TAG, msg, e)
    }
}
