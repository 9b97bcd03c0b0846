package com.yahoo.mobile.client.android.tripledots.delegation

import android.app.Notification
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.utils.TDSVideoNotification
import kotlinx.coroutines.Job

/**
 * Apart from getShortcuts, the defaults never call back, so callers must not wait on them without
 * an override.
 */
interface TDSC2cProfileDataDelegate {
    /** Returns the notification to use for video uploads; defaults to a basic [TDSVideoNotification] */
    fun getVideoUploadNotification(): Notification {
        // Built from the application context, not an Activity, so it works without a visible
        // screen.
        return TDSVideoNotification.Builder(
            ContextRegistry.getApplicationContext()
        ).build()
    }

    /** Returns a list of shortcut buttons that will be displayed on the Profile page */
    fun getShortcuts(callback: TDSCallback<List<TDSC2cProfileShortcut>>): TDSCancellableRequest {
        // Calls back synchronously, before the request object is returned.
        callback.onSuccess(emptyList())
        // A new, unstarted Job is returned because no work was started; cancelling it has no
        // effect.
        return TDSCoroutineCancellableRequest(Job())
    }

    /** Returns the user avatar URL of the profile */
    fun getUserAvatarUrl(callback: TDSCallback<String>) {
        //no-op
    }
}
