/*
 * Keeps string filter values in an in-memory Hashtable mirrored to a private SharedPreferences
 * file. Construction loads all stored entries and, on a first install, records the app version.
 * Later sets and removals update both stores.
 */
package com.yahoo.android.yconfig.internal

import android.content.Context
import android.content.SharedPreferences
import com.yahoo.android.yconfig.internal.data.IOUtils
import com.yahoo.android.yconfig.internal.utils.Utils
import java.util.Hashtable

internal class FilterDataManager(private val mAppContext: Context) {
    var filterData = Hashtable<String, String?>()

    val filterPreferences: SharedPreferences
        get() = mAppContext.getSharedPreferences("YCONFIG_FILTER", Context.MODE_PRIVATE)

    init {
        val data = Hashtable<String, String?>()
        @Suppress("UNCHECKED_CAST")
        data.putAll(filterPreferences.all as Map<String, String?>)

        // On first install the version goes into both the loading table and preferences, so it
        // persists.
        if (IOUtils.isFirstInstall()) {
            val appVersion = com.yahoo.uda.yi13n.internal.Utils.getAppVersion(mAppContext)
            data["firstInstalledAppVersion"] = appVersion
            setFilterData("firstInstalledAppVersion", appVersion)
        }

        filterData = data
    }

    fun getFilterData(key: String): String? {
        return filterData[key]
    }

    /**
     * Does nothing when Utils.isEmpty flags the key or the value, so such pairs are neither cached
     * nor stored.
     */
    fun setFilterData(key: String, value: String?) {
        if (!Utils.isEmpty(key) && !Utils.isEmpty(value)) {
            filterData[key] = value

            filterPreferences.edit().putString(key, value).apply()
        }
    }

    fun removeFilterData(key: String): Boolean {
        filterPreferences.edit().remove(key).apply()

        return !Utils.isEmpty(filterData.remove(key))
    }

    /**
     * Uses commit, so the clear is written before returning, unlike the apply calls above.
     */
    fun reset() {
        filterPreferences.edit().clear().commit()
    }
}
