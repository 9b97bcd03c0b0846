/*
 * Cancels the MonocleApiClient request with the stored id when invoked, ignoring the cause.
 */
package com.yahoo.mobile.client.android.monocle.network

import java.util.UUID

internal class DynamicCouponStatusCancel(
    private val requestId: UUID
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        MonocleApiClient.cancelRequest(requestId)
    }
}
