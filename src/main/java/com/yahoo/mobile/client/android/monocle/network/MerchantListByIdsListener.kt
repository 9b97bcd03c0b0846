/*
 * Turns a ResponseListener callback into the result of a suspended coroutine. Success resumes the
 * continuation with the seller list, which may be null. Failure resumes it by throwing a
 * ResponseFailureException built from the status code and message.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

class MerchantListByIdsListener(
    private val continuation: CancellableContinuation<List<MNCSeller>?>
) : ResponseListener<List<MNCSeller>?> {

    override fun onSuccess(result: List<MNCSeller>?) {
        continuation.resume(result)
    }

    override fun onFailure(statusCode: Int, msg: String?) {
        continuation.resumeWithException(ResponseFailureException(statusCode, msg))
    }
}
