/*
 * Turns a callback-style promotions response into a resumed coroutine. Success resumes the waiting
 * continuation with the result. Failure resumes it with a ResponseFailureException that carries
 * the error code and message.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Response listener for getting Promotions by keywords
 */
class PromotionsByKeywordResponseListener(
    private val continuation: CancellableContinuation<MNCPromotionResult>
) : ResponseListener<MNCPromotionResult> {

    /**
     * Each listener should fire only once, since resuming a continuation twice throws
     * IllegalStateException.
     */
    override fun onSuccess(result: MNCPromotionResult) = continuation.resume(result)

    /**
     * The suspended caller sees a failure as a thrown exception, not as a returned value.
     */
    override fun onFailure(
        errorCode: Int,
        errorMessage: String?
    ) = continuation.resumeWithException(ResponseFailureException(errorCode, errorMessage))
}
