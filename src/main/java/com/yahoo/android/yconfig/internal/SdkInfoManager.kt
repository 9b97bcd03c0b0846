/*
 * Tracks SDK names and versions from three sources: a built-in YConfig entry, pairs persisted in
 * private preferences, and pairs registered in this process. registerSdkInfo keeps each accepted
 * pair in memory and on disk. sdkList merges the three sources on every read, and later sources
 * win for a repeated name.
 */
package com.yahoo.android.yconfig.internal

import android.content.Context
import android.content.SharedPreferences
import com.yahoo.android.yconfig.R
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.Util
import java.util.LinkedHashMap

internal class SdkInfoManager(val context: Context) {
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("YCONFIG_REGISTER_SDK_INFO", Context.MODE_PRIVATE)
    }

    /**
     * Built lazily from a string resource and a fixed version. An empty name is only logged, not
     * rejected.
     */
    private val yconfigSdkInfo by lazy {
        val name = context.getString(R.string.YCONFIG_SDK_NAME)
        val version = "6.19.0"
        if (Util.isEmpty(name) || Util.isEmpty(version)) {
            Log.d("YCONFIG", "YConfig Name and/or version could not be read.")
        }

        SdkInfo(name, version)
    }

    /**
     * Accessed only inside synchronized blocks on itself.
     */
    private val registeredSdks = LinkedHashMap<String, String>()

    val sdkList: List<SdkInfo>
        get() {
            val map = LinkedHashMap<String, String>()
            @Suppress("UNCHECKED_CAST")
            val stored = preferences.all as Map<String, String>

            // Stored and registered entries override the built-in YConfig entry
            map[yconfigSdkInfo.packageName] = yconfigSdkInfo.version
            map.putAll(stored)

            synchronized(registeredSdks) {
                map.putAll(registeredSdks)
            }

            // Example: stored {a:1} and registered {a:2} yield a:2, listed after the YConfig
            // entry, which was inserted first.
            return map.map { entry ->
                SdkInfo(entry.key, entry.value)
            }
        }

    fun registerSdkInfo(sdkName: String, version: String) {
        synchronized(registeredSdks) {
            if (Util.isEmpty(sdkName) || Util.isEmpty(version)) {
                Log.d("YCONFIG", "SDK_NAME and/or SDK_VERSION is/are empty.")
                return
            } else {
                registeredSdks[sdkName] = version
            }
        }

        // Written to preferences only when the empty check above accepted the pair.
        preferences
            .edit()
            .putString(sdkName, version)
            .apply()
    }
}
