package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

/**
 * Outcome of postLottery. Errors from the API are not delivered here; only time-check failures
 * produce Error.
 */
sealed class LotteryResult {

    /**
     * Lottery has been successfully created.
     *
     * @param lottery The newly created lottery details.
     */
    data class Success(val lottery: TDSLottery): LotteryResult()

    /**
     * The lottery event failed to be created and the reason is provided in the message.
     */
    data class Error(val message: String): LotteryResult()
}
