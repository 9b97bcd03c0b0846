package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import kotlinx.coroutines.CompletableDeferred

/**
 * Tears down the IM session and waits for the SDK's disconnect callback before marking the
 * connection Disconnected and dropping the cached token.
 */
internal suspend fun JuikerConnection.disconnectInternally(caller: String) {
    TDSLog.i("JuikerConnection", "disconnectInternally() (called by $caller)")

    // A second call after a completed disconnect returns here, so the teardown and token reset run
    // once per session.
    if (ConnectionCondition.connectionStatus == JuikerConnectionStatus.Disconnected) {
        TDSLog.i("JuikerConnection", "disconnectInternally(): Skip! Already disconnected. (called by $caller)")
        return
    }

    // Cancels any connect still in flight so it cannot flip the status back after this teardown.
    connectionJob?.cancel()

    TDSLog.i("jk_request", "call LTSDK.getIMManager().disconnect()")

    val disconnectedDeferred = CompletableDeferred<Unit>()
    // If IMManager is null there is no session to tear down, so the deferred is completed here
    // and the await below returns.
    IMManager?.disconnect(JuikerDisconnectListener(disconnectedDeferred, this@disconnectInternally))
    if (IMManager == null) disconnectedDeferred.complete(Unit)

    // wait for disconnected and then ...
    disconnectedDeferred.await()

    initializedImUserId = null

    TDSLog.d("JuikerConnection", "Set state=Disconnected. (called by $caller)")
    ConnectionCondition.connectionStatus = JuikerConnectionStatus.Disconnected
    notifyConnectionStatusWatcher()

    UserProfileRegistry.resetToken()
}
