/*
 * Resumes a suspended coroutine with the crumb string, which may be null, on success. On failure
 * it throws a ResponseFailureException built from the status code and message.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

class ComparisonCrumbListener(
    private val continuation: CancellableContinuation<String?>
) : ResponseListener<String?> {

    override fun onSuccess(result: String?) {
        continuation.resume(result)
    }

    override fun onFailure(statusCode: Int, msg: String?) {
        continuation.resumeWithException(ResponseFailureException(statusCode, msg))
    }
}
