package com.yahoo.mobile.client.android.tripledots.manager.partner

/**
 * The three connection states tracked for the Juiker client.
 */
internal enum class JuikerConnectionStatus {
    Connecting,
    Connected,
    Disconnected
}
