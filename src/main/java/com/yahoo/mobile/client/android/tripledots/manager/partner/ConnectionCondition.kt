package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry

/**
 * An extra condition of connection for the Juiker client.
 */
internal object ConnectionCondition {

    /**
     * Starts as Disconnected until some caller assigns a new status; the object is shared
     * process-wide.
     */
    var connectionStatus: JuikerConnectionStatus = JuikerConnectionStatus.Disconnected

    /**
     * The client may be occupied by another property when the current property doesn't match.
     */
    val isOccupied: Boolean
        get() = PropertyRegistry.isMatchCurrentProperty().not()
}
