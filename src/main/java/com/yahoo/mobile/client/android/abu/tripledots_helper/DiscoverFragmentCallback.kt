/*
 * Turns the discover-fragment callback into a coroutine result: on success the Fragment is paired
 * with a control object that wraps the supplied delegate, and that pair resumes the waiting
 * caller, while a failure resumes it with the error.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.tripledots_helper.discover.ImDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DiscoverFragmentCallback(
    private val continuation: Continuation<TripleDotsHelper.DiscoverFragmentCreateResult>,
    private val delegate: ImDiscoverDelegate
) : TDSCallback<Fragment> {
    override fun onSuccess(response: Fragment) {
        // The control is built only after the fragment exists, so the caller receives both
        // together or neither.
        val control = TripleDotsHelper.DiscoverFragmentControl(delegate)
        val result = TripleDotsHelper.DiscoverFragmentCreateResult(response, control)
        continuation.resume(result)
    }

    /**
     * Failure resumes the continuation with the error, so the awaiting coroutine receives it.
     */
    override fun onFailure(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
