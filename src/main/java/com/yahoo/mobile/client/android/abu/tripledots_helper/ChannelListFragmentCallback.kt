package com.yahoo.mobile.client.android.abu.tripledots_helper

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the waiting coroutine with the created fragment.
 */
internal class ChannelListFragmentCallback(private val continuation: Continuation<Fragment>) : TDSCallback<Fragment> {
    override fun onSuccess(response: Fragment) {
        continuation.resume(response)
    }

    /**
     * Failure never resumes the continuation, so the caller stays suspended.
     */
    override fun onFailure(throwable: Throwable) {
        // no-op
    }
}
