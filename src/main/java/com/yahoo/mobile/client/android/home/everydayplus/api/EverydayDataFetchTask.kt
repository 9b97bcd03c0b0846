/*
 * Runs as a background task that loads all Everyday cards, optionally for a given location, and
 * converts them into view presenters for its callback. doInBackground fetches models through
 * EverydayApiClient and pairs each with its settings from getSetting. Cards that get no presenter
 * are dropped. The exceptions declared in @Throws are not caught here and are left to the
 * CallbackTask base.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import android.location.Location
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.abu.core.network.HttpError
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCard
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException

internal class EverydayDataFetchTask(
    callback: Callback<EverydayCardhomeResult>,
    val location: Location? = null
) : CallbackTask<EverydayCardhomeResult>(TAG, callback) {
    /**
     * Keeps the raw models from the latest run, which can still be read after doInBackground
     * returns. The list is empty until then.
     */
    var cardList: List<EverydayCard>

    init {
        cardList = emptyList()
    }

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        HttpError::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        JSONException::class
    )
    override fun doInBackground():
            Result<EverydayCardhomeResult> {

        cardList = EverydayApiClient.getEverydayCardList(location = location)
        // A card whose type has no presenter maps to null and is left out, so the result can be
        // shorter than cardList.
        val viewModelList = cardList.mapNotNull {
            it.toViewModel(EverydayApiClient.getSetting(it))
        }
        return resultSuccess(EverydayCardhomeResult(cardList = viewModelList))
    }

    companion object {
        private const val TAG: String = "EverydayDataFetchTask"
    }
}
