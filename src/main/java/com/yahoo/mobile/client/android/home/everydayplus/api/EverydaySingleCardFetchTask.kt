/*
 * Fetches one card by id, optionally for a location, and converts it into a presenter on a
 * background thread, using that card's setting from EverydayApiClient.getSetting.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import android.location.Location
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter

/**
 * Task to fetch the latest customized result for a single card.
 */
class EverydaySingleCardFetchTask(
        private val cardId: String,
        callback: Callback<EverydayCardViewPresenter>,
        val location: Location? = null
) : CallbackTask<EverydayCardViewPresenter>(TAG, callback) {

    /**
     * If the card fetch returns null, let is skipped and the task reports success with a null
     * presenter rather than a failure. The settings call is only made when a card exists.
     */
    override fun doInBackground(): Result<EverydayCardViewPresenter?> {
        return resultSuccess(
                EverydayApiClient.getEverydaySingleCard(cardId, location)?.let { card ->
                    card.toViewModel(EverydayApiClient.getSetting(card))
                })
    }

    companion object {

        private val TAG = EverydaySingleCardFetchTask::class.java.simpleName

    }
}
