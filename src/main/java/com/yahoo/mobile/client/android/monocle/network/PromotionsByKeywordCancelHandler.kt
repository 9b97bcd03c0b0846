package com.yahoo.mobile.client.android.monocle.network

import java.util.UUID

/**
 * Request cancellation handler for getting Promotions by keyword
 */
internal class PromotionsByKeywordCancelHandler(
    private val requestId: UUID
) : (Throwable?) -> Unit {

    /**
     * Cancels the request whether the coroutine was cancelled or completed, since the cause is
     * ignored.
     */
    override fun invoke(ex: Throwable?) {
        MonocleApiClient.cancelRequest(requestId)
    }
}
