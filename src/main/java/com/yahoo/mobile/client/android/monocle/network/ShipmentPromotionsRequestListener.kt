/*
 * Bridges the callback-style API response into a suspended coroutine for shipment promotions. A
 * success stores the promotions and filters in preferences before resuming, so they are saved by
 * the time the caller continues. A failure resumes the coroutine with an exception instead.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.ShipmentPromotionData
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ShipmentPromotionsRequestListener(
    private val continuation: CancellableContinuation<MNCSearchResult>
) : ResponseListener<MNCSearchResult> {
    override fun onSuccess(result: MNCSearchResult) {
        val shipmentPromotionData = ShipmentPromotionData(
            result.shipmentPromotions,
            result.shipmentPromotionFilters
        )

        // The preference write happens before resume, so code that runs after the await can read
        // the saved data.
        PreferenceUtils.setShipmentPromotionData(shipmentPromotionData)
        continuation.resume(result)
    }

    /**
     * The status code and message are wrapped in a ResponseFailureException, which the awaiting
     * caller receives as a thrown error.
     */
    override fun onFailure(statusCode: Int, msg: String?) {
        val handledKnownResponseFailure = ResponseFailureException(statusCode, msg)
        continuation.resumeWithException(handledKnownResponseFailure)
    }
}
