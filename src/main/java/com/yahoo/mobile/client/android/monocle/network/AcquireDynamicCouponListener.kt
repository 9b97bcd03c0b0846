/*
 * Turns a ResponseListener callback into the result of a suspended coroutine. Success resumes the
 * continuation with the coupon result, which may be null. Failure resumes it by throwing a
 * ResponseFailureException that carries the status code and message.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDynamicCouponResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

class AcquireDynamicCouponListener(
    private val continuation: CancellableContinuation<GqlDynamicCouponResult?>
) : ResponseListener<GqlDynamicCouponResult?> {

    override fun onSuccess(result: GqlDynamicCouponResult?) {
        continuation.resume(result)
    }

    override fun onFailure(statusCode: Int, msg: String?) {
        continuation.resumeWithException(ResponseFailureException(statusCode, msg))
    }
}
