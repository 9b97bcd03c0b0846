/*
 * Turns a ResponseListener callback into the result of a suspended coroutine. Success resumes the
 * continuation with the coupon status result, which may be null. Failure resumes it by throwing a
 * ResponseFailureException that carries the status code and message.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponStatusResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

class DynamicCouponStatusListener(
    private val continuation: CancellableContinuation<GqlDynamicCouponStatusResult?>
) : ResponseListener<GqlDynamicCouponStatusResult?> {

    override fun onSuccess(result: GqlDynamicCouponStatusResult?) {
        continuation.resume(result)
    }

    override fun onFailure(statusCode: Int, msg: String?) {
        continuation.resumeWithException(ResponseFailureException(statusCode, msg))
    }
}
