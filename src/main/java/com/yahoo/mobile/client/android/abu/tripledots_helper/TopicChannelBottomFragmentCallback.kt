/*
 * Suspends the caller until the topic-channel bottom fragment is created. onSuccess resumes the
 * continuation with the Fragment, and onFailure resumes it with the throwable, which is rethrown
 * at the suspension point.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class TopicChannelBottomFragmentCallback(private val continuation: Continuation<Fragment>) : TDSCallback<Fragment> {
    override fun onFailure(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }

    override fun onSuccess(response: Fragment) {
        continuation.resume(response)
    }
}
