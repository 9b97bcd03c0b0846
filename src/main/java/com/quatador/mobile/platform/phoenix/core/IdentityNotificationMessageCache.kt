/*
 * Deduplicates push notification payloads by remembering the most recent message ids and
 * notification ids, keeping one insertion-ordered set for each id type. On construction, every set
 * is loaded from private SharedPreferences, where each type is stored as a JSON array string under
 * its own key. addMessage records an id from a payload's "meta" object and writes the whole
 * updated set back after each new id. hasMessage answers from the in-memory sets without rereading
 * storage. getInstance provides a shared instance.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.VisibleForTesting
import org.json.JSONArray
import org.json.JSONObject

class IdentityNotificationMessageCache(appContext: Context) {
    @VisibleForTesting
    val messageCacheSharedPreference: SharedPreferences =
        appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    // using a LinkedHashSet to preserve insertion order in order to handle cache trim
    @VisibleForTesting
    val idsSetsMap = mutableMapOf<IdentityNotificationIdType, MutableSet<String>>()

    companion object {
        const val TAG = "IdentityNotificationMessageCache"
        private const val PREFERENCES_NAME = "phoenixsdk_push_message_dedup"
        private const val PREFERENCE_KEY_BASE = "phoenix_sdk_push_message_unique_id_list_"
        const val CACHE_SIZE = 25

        @Volatile
        private var instance: IdentityNotificationMessageCache? = null

        // Uses double-checked locking on the volatile field, so only the first call's context
        // builds the instance and contexts passed in later calls are ignored.
        fun getInstance(context: Context): IdentityNotificationMessageCache {
            return instance ?: synchronized(this) {
                instance ?: IdentityNotificationMessageCache(context).also { instance = it }
            }
        }
    }

    init {
        loadIdsSets()
    }

    @VisibleForTesting
    fun addId(idType: IdentityNotificationIdType, id: String) {
        val set = idsSetsMap[idType] ?: return

        if (!set.contains(id)) {
            // Trims only when the set is exactly full, so with CACHE_SIZE 25, adding a 26th new id
            // drops one and the set stays at 25.
            if (set.size == CACHE_SIZE) {
                // remove earliest element - set is a LinkedHashSet so the "first" element is the earliest added
                set.remove(set.first())
            }
            set.add(id)

            // The full set is rewritten as one JSON array for its type, and apply persists it
            // asynchronously.
            messageCacheSharedPreference.edit()
                .putString(getPreferenceKey(idType), JSONArray(set).toString())
                .apply()
        }
    }

    fun addMessage(jsonPayload: JSONObject) {
        val meta = jsonPayload.optJSONObject("meta") ?: return

        // give priority to message_id, if unavailable, fall back to notification_id
        val messageId = meta.optString(IdentityNotificationIdType.MESSAGE_ID.typeKey)
        // optString gives an empty string for a missing key, so a blank message_id falls through
        // to notification_id, and only one id type is stored for each payload.
        if (messageId.isNotBlank()) {
            addId(IdentityNotificationIdType.MESSAGE_ID, messageId)
            return
        }

        val notificationId = meta.optString(IdentityNotificationIdType.NOTIFICATION_ID.typeKey)
        if (notificationId.isNotBlank()) {
            addId(IdentityNotificationIdType.NOTIFICATION_ID, notificationId)
        }
    }

    @VisibleForTesting
    fun getPreferenceKey(idType: IdentityNotificationIdType): String {
        return PREFERENCE_KEY_BASE + idType.typeKey
    }

    @VisibleForTesting
    fun hasId(idType: IdentityNotificationIdType, id: String): Boolean {
        if (id.isBlank()) return false
        return idsSetsMap[idType]?.contains(id) == true
    }

    fun hasMessage(jsonPayload: JSONObject): Boolean {
        val meta = jsonPayload.optJSONObject("meta") ?: return false

        // Matches on either type, so a payload stored under its message_id is found even when it
        // also carries a notification_id, and blank ids never match.
        return hasId(
            IdentityNotificationIdType.MESSAGE_ID,
            meta.optString(IdentityNotificationIdType.MESSAGE_ID.typeKey)
        ) || hasId(
            IdentityNotificationIdType.NOTIFICATION_ID,
            meta.optString(IdentityNotificationIdType.NOTIFICATION_ID.typeKey)
        )
    }

    @VisibleForTesting
    fun loadIdsSets() {
        IdentityNotificationIdType.values().forEach { idType ->
            idsSetsMap[idType] = parseIdsSetFromSharedPreference(idType)
        }
    }

    @VisibleForTesting
    fun parseIdsSetFromSharedPreference(idType: IdentityNotificationIdType): MutableSet<String> {
        // A missing key defaults to "[]" and gives an empty set, while malformed JSON throws in
        // the JSONArray constructor, is logged, and also leaves the set empty.
        val raw = messageCacheSharedPreference.getString(getPreferenceKey(idType), "[]")
        val idsSet = mutableSetOf<String>()
        try {
            val jsonArray = JSONArray(raw)
            for (i in 0 until jsonArray.length()) {
                idsSet += jsonArray.optString(i)
            }
        } catch (e: Exception) {
            GlobalUtils.Log.e(TAG, Log.getStackTraceString(e))
        }
        return idsSet
    }

    enum class IdentityNotificationIdType(val typeKey: String) {
        MESSAGE_ID("message_id"),
        NOTIFICATION_ID("notification_id")
    }
}
