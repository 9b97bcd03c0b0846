/*
 * Calls the API client's cancelRequest with the stored UUID, whatever cause it is given.
 */
package com.yahoo.mobile.client.android.monocle.network

import java.util.UUID

/**
 * Used for cancelling an in-progress request
 */
internal class YahooEcProductListingCancelHandler(private val requestId: UUID) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        MonocleApiClient.cancelRequest(requestId)
    }
}
