/*
 * Reacts to IM manager callbacks for one JuikerConnection. A disconnect marks the shared
 * ConnectionCondition as Disconnected and forgets the initialized user. An error logs telemetry,
 * then on the connection's coroutine scope on the main thread tears down a live session and may
 * start a reconnect.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.TDSLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class DisconnectWatcher(
    private val connection: JuikerConnection
) : LTIMWrapManagerListener() {
    override fun onDisconnected(userID: String?) {
        super.onDisconnected(userID)

        TDSLog.i("jk_callback", "disconnectWatcher onDisconnected()")

        ConnectionCondition.connectionStatus = JuikerConnectionStatus.Disconnected
        // Cleared so that only a later successful init, which records the user again, marks a user
        // as initialized.
        connection.initializedImUserId = null

    }

    override fun onError(errorInfo: LTErrorInfo?) {
        super.onError(errorInfo)

        TDSLog.e("jk_callback", "disconnectWatcher onDisconnected " +
                "userID: ${connection.initializedImUserId}")

        errorInfo?.let { connection.logTelemetryEvent("LTIMWrapManagerListener.onError", it) }

        connection.coroutineScope.launch(Dispatchers.Main.immediate) {
            // Connected is torn down first, Disconnected goes straight to the reconnect check, and
            // Connecting ends the block so an attempt already in progress is left alone.
            when (ConnectionCondition.connectionStatus) {
                JuikerConnectionStatus.Connected -> {
                    connection.disconnectInternally("disconnectWatcher.onDisconnected()")
                }

                JuikerConnectionStatus.Connecting -> {
                    TDSLog.i("JuikerConnection",
                        "disconnectWatcher.onDisconnected(): connecting, skip!")
                    return@launch
                }

                JuikerConnectionStatus.Disconnected -> {
                    TDSLog.i("JuikerConnection",
                        "disconnectWatcher.onDisconnected(): disconnected, skip!")
                }
            }

            // Reached after a teardown or when already Disconnected; a reconnect happens only if
            // the connection allows it, and only after a 500 ms delay.
            if (connection.shouldAutoReconnect()) {
                delay(500L)
                TDSLog.i("JuikerConnection", "disconnectWatcher.onDisconnected(): trigger connect()")
                connection.connect()
            }
        }
    }
}
