package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.MainThread
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData

import com.yahoo.mobile.client.android.abu.common.CommonModule

import me.leolin.shortcutbadger.ShortcutBadger

/**
 * Records MBox messages that have not been seen. The count is also shown with ShortcutBadger
 * on the app icon.
 */
class MboxNonSeenMessageCounter(private val context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)

    val liveData = MutableLiveData(prefs.getInt(PREFS_KEY_NON_SEEN_COUNT, -1))

    fun get(): Int = liveData.value!!

    @MainThread
    fun onLogout() {
        set(-1, "onLogout")
    }

    /**
     * When receiving a new message
     */
    @MainThread
    fun onMessageReceived() {
        set(Math.max(1, get() + 1), "onMessageReceived")
    }

    /**
     * When opening a message to read content
     */
    @MainThread
    fun onMessageOpened() {
        set(Math.max(0, get() - 1), "onMessageOpened")
    }

    @MainThread
    fun set(count: Int, who: String) {
        prefs.edit {
            putInt(PREFS_KEY_NON_SEEN_COUNT, count)
        }

        updateShortcutBadger(context, count)
        liveData.value = count
    }

    /**
     * Shows #non-seen on ShortcutBadger
     */
    private fun updateShortcutBadger(context: Context, count: Int) {
        if (NotificationManagerCompat.from(CommonModule.application).areNotificationsEnabled()) {
            if (count > 0) {
                ShortcutBadger.applyCount(context, Math.min(99, count))
                return
            }
        }

        ShortcutBadger.removeCount(context)
    }

    companion object {
        private const val PREFS_FILE_NAME = "portal_mbox_prefs"
        private const val PREFS_KEY_NON_SEEN_COUNT = "mbox_non_seen_count"
    }
}
