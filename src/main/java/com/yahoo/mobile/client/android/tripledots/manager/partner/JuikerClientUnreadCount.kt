package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSLog

/**
 * Request for total unread count right after connected
 */
internal suspend fun JuikerClient.requestUnreadCountOnConnected() {
    // Meant to be called once the connection is established, so the total count reflects the fresh
    // session.
    TDSLog.i("JuikerClient", "requestTotalUnreadCount() right after connected.")
    requestTotalUnreadCount()
}
