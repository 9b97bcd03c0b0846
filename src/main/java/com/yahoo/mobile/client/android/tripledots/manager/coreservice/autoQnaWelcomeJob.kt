/*
 * Looks up the IM user by id and passes its welcome text to the callback, or passes the thrown
 * error to onFailure.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun autoQnaWelcomeJob(
    userId: String,
    callback: TDSCallback<String>,
) {
    try {
        // A null welcome becomes an empty string, so onSuccess never gets null.
        callback.onSuccess(
            ApiClient.getImUser(userId).welcome ?: ""
        )
    } catch (e: Throwable) {
        TDSLog.e(TAG, getStackTraceString(e))
        callback.onFailure(e)
    }
}

private const val TAG = "DefaultCoreService"
