/*
 * Converts a FeelingBody into a request that lists each feeling's type and count.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.FeelingBody

class PapiSendFeelingRequest(
    val imFeeling: List<Feeling>
) {

    class Feeling(
        val type: String,
        val count: Int
    )

    companion object {
        fun create(body: FeelingBody): PapiSendFeelingRequest {
            // Copies the entries one to one in the same order, so an empty imFeeling gives an
            // empty list.
            return PapiSendFeelingRequest(body.imFeeling.map { Feeling(it.type, it.count) })
        }
    }
}
