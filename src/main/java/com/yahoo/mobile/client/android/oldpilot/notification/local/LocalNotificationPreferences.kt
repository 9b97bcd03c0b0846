/*
 * Records, per request id, the app version code at which that request was last scheduled, in a
 * private SharedPreferences file; doSchedule reads it to decide whether to schedule again.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.local

import android.content.Context

import androidx.core.content.edit

import com.yahoo.mobile.client.android.oldpilot.Version

/**
 * Class for restoring Shared preference for [LocalNotificationRequest]
 */
class LocalNotificationPreferences internal constructor(context: Context) {

    private val prefs = context.getSharedPreferences(
        PREF_NAME,
        Context.MODE_PRIVATE
    )

    /**
     * A key that was never written reads as 0.
     */
    fun getLastScheduledAppVersion(reqId: String) =
        prefs.getInt(PREF_KEY_LAST_TIME_APP_VERSION_FORMAT.format(reqId), 0)

    fun saveLastScheduledAppVersion(reqId: String) = prefs.edit {
        putInt(PREF_KEY_LAST_TIME_APP_VERSION_FORMAT.format(reqId), Version.versionCode)
    }
}
