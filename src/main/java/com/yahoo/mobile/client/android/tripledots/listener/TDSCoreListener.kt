package com.yahoo.mobile.client.android.tripledots.listener

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus

/**
 * Interface definition for a callback to be invoked to keep track of TDS SDK changes.
 */
interface TDSCoreListener {

    /**
     * Called when connection status changed.
     */
    fun onConnectionStatusChanged(status: TDSConnectionStatus)

    /**
     * Called when total unread count changed.
     */
    fun onTotalUnreadCountReceived(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?)

    /**
     * Called when there is an error in the connection.
     */
    fun onConnectionError(error: Throwable)
}
