/*
 * Resumes a suspended smart-search-assist call from the callback API. A success hands the possibly
 * null result straight through; a failure resumes with a ResponseFailureException built from the
 * status code and message.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class SmartSearchAssistRequestListener(private val continuation: CancellableContinuation<GqlSmartSearchAssistResult?>) : ResponseListener<GqlSmartSearchAssistResult?> {
  /**
   * A null result is passed on as is, not treated as a failure.
   */
  override fun onSuccess(result: GqlSmartSearchAssistResult?) = continuation.resume(result)
  override fun onFailure(statusCode: Int, msg: String?) =
    continuation.resumeWithException(ResponseFailureException(statusCode, msg))
}
