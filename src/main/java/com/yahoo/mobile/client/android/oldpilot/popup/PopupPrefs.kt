/*
 * Saves, for each popup id, the last version shown, so that a versioned popup shows only once per
 * version.
 */
package com.yahoo.mobile.client.android.oldpilot.popup

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * A wrapper of SharedPrefs that reads/writes the popup versions displayed by client.
 */
class PopupPrefs(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(POPUP_PREFS_NAME, Context.MODE_PRIVATE)

    fun hasShown(popup: Popup): Boolean {
        val version = popup.version
        if (version == POPUP_VERSION_IGNORE) {
            return false
        }
        // A missing key reads as -1, so any version of 0 or higher starts unshown, and a stored
        // 2070 covers versions up to 2070.
        return prefs.getInt(popup.id, POPUP_VERSION_IGNORE) >= version
    }

    fun notifyShown(popup: Popup) {
        val version = popup.version
        if (version == POPUP_VERSION_IGNORE) {
            return
        }
        prefs.edit {
            putInt(popup.id, version)
        }
    }
}
