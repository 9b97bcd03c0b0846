/*
 * Serves as a coroutine cancellation callback: whatever the cause, it cancels the API request with
 * the stored UUID.
 */
package com.yahoo.mobile.client.android.monocle.network

import java.util.UUID

internal class ShipmentPromotionsCancelHandler(private val requestId: UUID) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        MonocleApiClient.cancelRequest(requestId)
    }
}
