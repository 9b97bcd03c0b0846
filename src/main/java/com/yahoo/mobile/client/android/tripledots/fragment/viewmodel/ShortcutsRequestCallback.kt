/*
 * Bridges a TDSCallback for profile shortcuts to a suspended coroutine, resuming its continuation
 * with the list on success or with the error on failure.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class ShortcutsRequestCallback(
    private val continuation: CancellableContinuation<List<TDSC2cProfileShortcut>>
) : TDSCallback<List<TDSC2cProfileShortcut>> {
    override fun onFailure(throwable: Throwable) {
        // Resuming with a failure makes the suspended caller throw this throwable.
        continuation.resumeWith(Result.failure(throwable))
    }

    override fun onSuccess(response: List<TDSC2cProfileShortcut>) {
        // Skips resuming once the continuation is no longer active, for example after
        // cancellation.
        if (continuation.isActive) {
            continuation.resume(response ?: emptyList())
        }
    }
}
