/*
 * Fetches a fresh token through ApiClient, bypassing any cached one, and requires it to be
 * non-null and valid. Any other failure clears the stored wssid and crumb, is logged to telemetry
 * and is rethrown to the caller.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import java.util.concurrent.CancellationException

private suspend fun JuikerConnection.getTokenWithoutCache(): Token {
    return try {
        TDSLog.i("JuikerConnection", "Trying to get token without cache ...")

        // Fetch fresh token
        val newToken = ApiClient.fetchAndUpdateToken(
            false,
        )
        check(newToken != null && newToken.isValid()) {
            "Token is invalid while cal"
        }

        TDSLog.i("JuikerConnection", "Got new token")
        newToken
    } catch (error: Throwable) {
        // Cancellation is rethrown untouched, so a cancelled coroutine keeps its credentials and
        // is not reported as an error.
        if (error is CancellationException) {
            throw error
        }

        TDSLog.e(
            "JuikerConnection",
            "call getToken() with error: ${error.getStackTraceString()}"
        )

        // clean up
        UserProfileRegistry.updateWssid(null)
        UserProfileRegistry.updateCrumb(null)

        telemetryTracker.logEvent(error)
        throw error
    }
}
