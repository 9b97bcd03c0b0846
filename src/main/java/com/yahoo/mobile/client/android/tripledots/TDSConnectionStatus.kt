/*
 * Lists the three states the messaging connection can be in.
 */
package com.yahoo.mobile.client.android.tripledots

enum class TDSConnectionStatus {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
}
