/*
 * Looks up the IM userId for a guid through ApiClient and passes it to the callback, logging any
 * Throwable and forwarding it to onFailure.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

/**
 *  Get im userId from guid.
 */
internal suspend fun getImUserIdJob(
    guid: String,
    callback: TDSCallback<String>
) {
    try {
        val imUser = ApiClient.getImUser(guid)
        // A response with no userId still counts as success and arrives as an empty string, so
        // callers must check it themselves.
        callback.onSuccess(
            imUser.userId ?: ""
        )
    } catch (t: Throwable) {
        TDSLog.e("DefaultCoreService", t.getStackTraceString())
        callback.onFailure(t)
    }
}
