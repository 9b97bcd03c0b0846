/*
 * Builds a lottery update request body from a lottery's status and cancel reason.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

class PapiUpdateLotteryRequest(val serviceId: String = "im",
                               val status: String,
                               val cancelReason: String) {
    companion object {
        /**
         * Throws IllegalArgumentException if the status or its value is null, and a null cancel
         * reason becomes an empty string.
         */
        fun create(lottery: TDSLottery) = PapiUpdateLotteryRequest(
            status = requireNotNull(lottery.status?.value),
            cancelReason = lottery.cancelReason ?: ""
        )
    }
}
