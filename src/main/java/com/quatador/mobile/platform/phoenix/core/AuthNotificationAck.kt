/*
 * Keeps a per-notification history of delivery statistics in Phoenix shared preferences, keyed by
 * the notification guid. init loads any saved JSON and appends the current Stats as a new entry.
 * onError tags that newest entry with an error category and saves the whole object, while
 * onSuccess deletes the saved history. init must run before onError, because statsJson is only
 * assigned in appendStats.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.annotation.VisibleForTesting
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AuthNotificationAck(private val guid: String, private val stats: Stats) {
    /**
     * Holds a "stats" array of entries and an optional "droppedStats" count; reading it before
     * init throws.
     */
    lateinit var statsJson: JSONObject

    class Stats {
        private var notificationEnabled: Boolean = false
        private var timestamp: Long = 0L
        private var expired: Boolean = false
        private var notificationPriority: Int = 0
        /**
         * Tells an unset priority apart from a priority of 0, so "notif_priority" is written only
         * after setNotificationPriority.
         */
        private var hasNotificationPriority: Boolean = false
        private var networkType: String = ""

        fun setTimestamp(timestamp: Long): Stats {
            this.timestamp = timestamp
            return this
        }

        fun setNotificationEnabled(notificationEnabled: Boolean): Stats {
            this.notificationEnabled = notificationEnabled
            return this
        }

        fun setExpired(expired: Boolean): Stats {
            this.expired = expired
            return this
        }

        fun setNotificationPriority(priority: Int): Stats {
            this.notificationPriority = priority
            hasNotificationPriority = true
            return this
        }

        fun setNetworkType(networkType: String): Stats {
            this.networkType = networkType
            return this
        }

        @Throws(JSONException::class)
        fun toJson(): JSONObject {
            val jsonObject = JSONObject()
            jsonObject.put("network", networkType)
            jsonObject.put("notif", notificationEnabled)
            jsonObject.put("ts", timestamp)
            jsonObject.put("expired", expired)
            if (hasNotificationPriority) {
                jsonObject.put("notif_priority", notificationPriority)
            }
            return jsonObject
        }
    }

    fun init(appContext: Context) {
        appendStats(appContext)
    }

    fun onError(appContext: Context, e: HttpConnectionException) {
        val respCode = e.respCode
        // Maps the connection failure code to a short label; any code not listed, for example 500,
        // becomes "network".
        val respCodeStr = when (respCode) {
            2200 -> "parse"
            2300, 2303 -> "no_connection"
            2304 -> "timeout"
            else -> "network"
        }
        appendErrorToMostRecentStatsEntry(respCodeStr)
        // onError is the only path that writes the stats back, so init followed by onSuccess
        // leaves nothing stored.
        updateSavedStats(appContext)
    }

    fun onSuccess(appContext: Context) {
        // On success the stats stored in SharedPreferences are cleared
        clearSavedStats(appContext)
    }

    @VisibleForTesting
    fun appendErrorToMostRecentStatsEntry(error: String) {
        try {
            val statsJsonArray = statsJson.getJSONArray("stats")
            // Takes the last entry, which appendStats has just added. If the array is missing or
            // empty, the JSONException is logged and no error is recorded.
            val latestEntry = statsJsonArray.getJSONObject(statsJsonArray.length() - 1)
            latestEntry.put("error", error)
        } catch (jsonException: JSONException) {
            GlobalUtils.Log.e("AuthNotificationAck", "Unable to append error ${jsonException.localizedMessage}")
        }
    }

    @VisibleForTesting
    fun appendStats(appContext: Context) {
        statsJson = restoreSavedStats(appContext)
        try {
            var statsJsonArray = JSONArray()
            if (statsJson.has("stats")) {
                statsJsonArray = statsJson.getJSONArray("stats")
                // Keep at most 10 entries, counting the dropped ones
                if (statsJsonArray.length() >= 10) {
                    // Example: with 10 saved entries, the oldest is removed and droppedStats goes
                    // from 0 to 1 (optInt gives 0 when the key is absent). The new entry then
                    // brings the count back to 10.
                    statsJsonArray.remove(0)
                    val droppedStats = statsJson.optInt("droppedStats")
                    statsJson.put("droppedStats", droppedStats + 1)
                }
            }
            statsJsonArray.put(stats.toJson())
            // Needed when the array was created here; for an existing array it stores the same
            // object again.
            statsJson.put("stats", statsJsonArray)
        } catch (jsonException: JSONException) {
            GlobalUtils.Log.e("AuthNotificationAck", "Error in appendStats")
        }
    }

    @VisibleForTesting
    fun restoreSavedStats(appContext: Context): JSONObject {
        val lastSavedStats = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(
            appContext,
            getNotificationStatsPreferenceKey(guid)
        )
        var statsJson: JSONObject

        try {
            // Saved text that cannot be parsed gives a fresh empty object, so appendStats starts a
            // new history.
            statsJson = JSONObject(lastSavedStats)
        } catch (jsonException: JSONException) {
            GlobalUtils.Log.e("AuthNotificationAck", "Error parsing JSON stats")
            statsJson = JSONObject()
        }

        return statsJson
    }

    @VisibleForTesting
    fun updateSavedStats(appContext: Context) {
        Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(
            appContext,
            getNotificationStatsPreferenceKey(guid),
            statsJson.toString()
        )
    }

    @VisibleForTesting
    fun clearSavedStats(appContext: Context) {
        Utils.SharedPreferenceUtils.clearPhoenixSharedPreference(
            appContext,
            getNotificationStatsPreferenceKey(guid)
        )
    }

    companion object {
        fun getNotificationStatsPreferenceKey(guid: String): String {
            // Example: guid "g1" gives the key "authNotifStats_g1".
            return "authNotifStats_$guid"
        }
    }
}
