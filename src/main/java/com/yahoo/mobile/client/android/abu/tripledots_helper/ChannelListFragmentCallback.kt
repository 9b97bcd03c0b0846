/*
 * Bridges a callback-style fragment request to a coroutine: success resumes the suspended caller
 * with the created Fragment, and failure resumes it with the throwable, which is rethrown where
 * the caller suspended.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ChannelListFragmentCallback(private val continuation: Continuation<Fragment>) : TDSCallback<Fragment> {
    override fun onSuccess(response: Fragment) {
        continuation.resume(response)
    }

    /**
     * Resumes the waiting coroutine with the failure.
     */
    override fun onFailure(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
