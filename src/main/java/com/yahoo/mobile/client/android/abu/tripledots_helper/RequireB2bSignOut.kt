/*
 * Maps the suspend sign-out onto callback outcomes: true reports success, false becomes a
 * RuntimeException, and any thrown Exception is handed to onFailure unchanged.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

/**
 * Default implementation for [TripleDotsHelper.TDSEnvironmentInitializer.onRequireB2bSignOut]. Signs out and
 * reports the result to the callback.
 */
private class RequireB2bSignOut(private val callback: TDSCallback<Boolean>) {
    suspend fun run() {
        try {
            val success = TripleDotsHelper.idB2bManager.signOut()
            if (success) {
                callback.onSuccess(true)
            } else {
                callback.onFailure(RuntimeException("Failed to sign out"))
            }
        } catch (e: Exception) {
            // CancellationException is also an Exception, so a cancelled sign-out reaches
            // onFailure here instead of propagating.
            callback.onFailure(e)
        }
    }
}
