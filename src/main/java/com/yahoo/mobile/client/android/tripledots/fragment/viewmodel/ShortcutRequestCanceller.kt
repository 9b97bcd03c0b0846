/*
 * Wraps a cancellable network request as a one-argument function that cancels the request when
 * invoked.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

private class ShortcutRequestCanceller(private val request: TDSCancellableRequest) :
    Function1<Throwable?, Unit> {
    /**
     * The Throwable argument is ignored.
     */
    override fun invoke(it: Throwable?) {
        request.cancel()
    }
}
