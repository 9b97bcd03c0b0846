/*
 * Fetches the autoQna list for a user through ApiClient and passes it to the callback. Any throw
 * is logged with its stack trace and passed to onFailure.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun autoQnaListJob(
    userId: String,
    callback: TDSCallback<List<TDSAutoQna>>,
) {
    try {
        callback.onSuccess(
            ApiClient.getAutoQnaList(userId)
        )
    } catch (e: Throwable) {
        // TAG holds the same text in each job file, so all these logs share one tag.
        TDSLog.e(TAG, getStackTraceString(e))
        callback.onFailure(e)
    }
}

private const val TAG = "DefaultCoreService"
