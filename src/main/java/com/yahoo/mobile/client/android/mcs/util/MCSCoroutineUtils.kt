/*
 * Provides a shared coroutine exception handler. It logs uncaught exception messages under a fixed
 * tag, but rethrows cancellation exceptions instead of logging them.
 */
package com.yahoo.mobile.client.android.mcs.util

import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CancellationException

private const val TAG = "MCSCoroutineKtx"

val DefaultCoroutineExceptionHandler =
    CoroutineExceptionHandler { _, throwable ->
        if (throwable is CancellationException) {
            // CancellationException is rethrown instead of being logged
            throw throwable
        }
        MCSLog.e(TAG, throwable.message)
    }
