package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlinx.coroutines.CancellableContinuation
import unnamed.ContinuationResumer
import kotlin.coroutines.resume

private class ShortcutsRequestCallback(
    private val continuation: CancellableContinuation<List<TDSC2cProfileShortcut>>
) : TDSCallback<List<TDSC2cProfileShortcut>> {
    override fun onFailure(throwable: Throwable) {
        // Failure is handed to ContinuationResumer rather than resumed here directly.
        ContinuationResumer.resumeWithFailure(throwable, continuation)
    }

    override fun onSuccess(response: List<TDSC2cProfileShortcut>?) {
        if (continuation.isActive) {
            // A null response resumes with an empty list; the isActive check skips resuming a
            // continuation already cancelled or completed.
            continuation.resume(response ?: emptyList())
        }
    }
}
