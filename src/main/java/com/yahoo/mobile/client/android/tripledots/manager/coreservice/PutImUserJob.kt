/*
 * Updates the current user's IM profile on the server only when it differs from what the server
 * already holds, and reports the outcome through a callback. A GET comes before the conditional
 * PUT, and an exception from either step is logged and passed to onFailure instead of being
 * thrown.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun putImUserJob(
    imUser: TDSImUser,
    callback: TDSCallback<Unit>
) {
    try {
        val registerId = UserProfileRegistry.requireRegisterId()
        val getResponse = ApiClient.getImUser(registerId)
        // Missing server values become empty strings so they can be compared with the requested
        // ones.
        val currentNickName = getResponse.nickname ?: ""
        val currentAvatarUrl = getResponse.avatarUrl ?: ""
        // Skipping needs both requested fields to be non-null and equal to the server's; for
        // example, a null requested nickname always sends the PUT, even when the server holds
        // none.
        if (imUser.nickname != null && imUser.avatarUrl != null &&
            imUser.nickname == currentNickName && imUser.avatarUrl == currentAvatarUrl) {
            // skip put request
        } else {
            ApiClient.putImUser(registerId, imUser)
        }
        // Reached whether the PUT ran or was skipped.
        callback.onSuccess(Unit)
    } catch (error: Throwable) {
        TDSLog.e("DefaultCoreService", error.getStackTraceString())
        callback.onFailure(error)
    }
}
