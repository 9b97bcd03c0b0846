/*
 * Fetches one channel by id from ApiClient and passes it to the callback. On any throw, the stack
 * trace is logged and the error goes to onFailure.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun channelJob(
    channelId: String,
    callback: TDSCallback<TDSChannel>
) {
    try {
        callback.onSuccess(
            ApiClient.getChannel(channelId)
        )
    } catch (e: Throwable) {
        // Because onSuccess runs inside the try, an exception it throws is also caught here and
        // reported through onFailure.
        TDSLog.e(TAG, getStackTraceString(e))
        callback.onFailure(e)
    }
}

private const val TAG = "DefaultCoreService"
