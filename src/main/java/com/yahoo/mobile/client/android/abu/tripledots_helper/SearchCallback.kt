/*
 * Adapts a search-dialog TDSCallback to a coroutine continuation. Success shows the dialog under
 * tag "IMSearchFragment" and resumes with it, while failure makes the throwable be thrown at the
 * suspended caller.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SearchCallback(
    private val fragmentManager: FragmentManager,
    private val continuation: Continuation<DialogFragment>
) : TDSCallback<DialogFragment> {
    /**
     * Each continuation takes exactly one resume, so a later callback of either kind would throw
     * IllegalStateException.
     */
    override fun onSuccess(response: DialogFragment) {
        response.show(fragmentManager, "IMSearchFragment")
        continuation.resume(response)
    }

    override fun onFailure(throwable: Throwable) {
        // Failures resume the continuation with the error.
        continuation.resumeWithException(throwable)
    }
}
