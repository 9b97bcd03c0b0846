/*
 * Turns the SDK's callback-based user initialization into a suspending call by resuming the
 * waiting Continuation with true or false. On error it clears the stored token and logs telemetry.
 * For an invalid-token code it also counts the failure against the access token and re-requests
 * the user profile, so a later attempt can use a new token. On success it records the user id and
 * wires the connection's core listener dispatcher into the IM manager, with the disconnect watcher
 * and the receiver as its listeners.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.isInvalidPartnerToken
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class InitLTUserListener(
    private val continuation: Continuation<Boolean>,
    private val connection: JuikerConnection,
    private val accessToken: String,
    private val userID: String,
) : LTCallbackResultListener<Boolean> {

    override fun onError(errorInfo: LTErrorInfo) {
        // Resumed first so the waiting caller is released before the cleanup below; each path
        // through this listener resumes exactly once, since a second resume of a Continuation
        // throws.
        continuation.resume(false)

        TDSLog.e(
            "jk_callback",
            "[LTCallbackResultListener] LTSDK.initLTUserWithUserID() has error: $errorInfo "
        )

        // Clean up token if initLTUserWithUserID has error.
        UserProfileRegistry.resetToken()

        connection.logTelemetryEvent(
            TDSRequestException.getPartnerClassMethodName(
                LTSDK::class.java,
                "initLTUserWithUserID",
            ),
            errorInfo
        )

        // If error means token not existed or expire,
        // try to recover by re-fetch latest token from server.
        if (errorInfo.returnCode.isInvalidPartnerToken()) {
            // increase counter.
            InvalidTokenRetryCounter.increase(accessToken)

            // re-fetch the user profile.
            UserProfileRegistry.requestAndUpdateUserProfile(
                UserProfileRegistry.requireUserProfileType()
            )
        }
    }

    override fun onResult(result: Boolean) {
        TDSLog.i("JuikerConnection", "initJuikerSDK successfully ")
        TDSLog.i(
            "jk_callback",
            "[LTCallbackResultListener] LTSDK.initLTUserWithUserID() onResult: $result "
        )
        // A false result counts as failure, so no user id is recorded and no listeners are
        // installed.
        if (!result) {
            continuation.resume(false)
            return
        }
        continuation.resume(true)

        // Remember the user the SDK was initialized for
        connection.initializedImUserId = userID

        TDSLog.i("jk_request", "call LTSDK.getIMManager().setIgnoreSelfIncoming(false)")

        connection.IMManager?.setIgnoreSelfIncoming(false)

        TDSLog.i("jk_request", "call LTSDK.getIMManager().setManagerListener()")
        connection.IMManager?.setManagerListener(connection.coreListenerDispatcher)
        // Clearing before adding keeps a repeated init from registering the watcher and receiver
        // twice on the shared dispatcher.
        connection.coreListenerDispatcher.removeAllListeners()
        connection.coreListenerDispatcher.addListener(connection.disconnectWatcher)
        connection.coreListenerDispatcher.addListener(connection.receiver)
    }
}
