package com.yahoo.mobile.client.android.oldpilot.notification

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

/**
 * The Shared Preference for logging notification.
 */
class NotificationLauncherPreferences(context: Context) {

    /**
     * The list keys and the per-group notification ids share this one file, so a group id equal to
     * a list key would clash.
     */
    private val preferences : SharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)

    fun getIMChatroomIdList(key: String): MutableList<String> {
        // An absent or empty value yields a new empty list rather than a single empty entry; the
        // result is a fresh mutable list the caller may edit.
        return preferences.getString(key, "")?.takeIf { it.isNotEmpty() }?.split(SEPARATOR)?.toMutableList() ?: ArrayList()
    }

    /**
     * @param groupId as an given identifier for referring the LastNotificationId
     */
    fun getLastNotificationId(groupId : String) : Int {
        // Returns 0 when nothing has been saved for this group yet.
        return preferences.getInt(groupId, 0)
    }

    fun setIMChatroomIdList(key: String, chatroomIdList: List<String>) {
        // Ids are joined with a comma and split back on it, so an id that itself contains a comma
        // comes back as two entries.
        val keysString = TextUtils.join(SEPARATOR, chatroomIdList)
        preferences.edit().putString(key, keysString).apply()
    }

    /**
     * @param groupId as an given identifier for saving the LastNotificationId
     * @param id the notification id to save
     */
    fun setLastNotificationId(groupId : String, id : Int) {
        preferences.edit().putInt(groupId, id).apply()
    }

    companion object {
        const val KEY_NOTIFICATION_CHATROOM_UPDATE_TIME_ORDER = "key_notification_chatroom_update_time_order"
        const val KEY_NOTIFICATION_CHATROOM_PRIVATE_ID_MAPPING = "key_notification_chatroom_private_id_mapping"

        private const val SHARED_PREF_NAME = "notification_launcher"
        private const val SEPARATOR = ","
    }
}
