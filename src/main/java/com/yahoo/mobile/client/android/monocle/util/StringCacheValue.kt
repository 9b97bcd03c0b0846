/*
 * A delegated property keeps a value as Gson JSON in a named shared-preferences file, with a write
 * timestamp under a second key. A read returns the value only while it is no older than
 * cacheInterval milliseconds, so each set restarts the expiry window.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringCacheValue<DataType>(private val classOf: Class<DataType>, private val fileName: String, private val cacheInterval: Long, private val key: String) :
    ReadWriteProperty<PreferenceUtils, DataType?> {
    /**
     * The timestamp key comes from key, so key "deals" keeps its write time under
     * "deals_cachedAt".
     */
    private val cachedAtKey: String
        get() = "${key}_cachedAt"

    override operator fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): DataType? {
        val sharedPreferences = getSharedPreference(fileName)
        val stringValue = sharedPreferences.getString(key, null)
        val longValue = sharedPreferences.getLong(cachedAtKey, 0L)
        // A missing timestamp reads as 0, so the age equals the current epoch time and the entry
        // counts as expired unless cacheInterval is at least that large.
        return if (stringValue != null && (System.currentTimeMillis() - longValue) <= cacheInterval)
            Gson().fromJson(stringValue, classOf)
        else null
    }

    override operator fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: DataType?) {
        // Setting null passes null to putString, which removes the JSON entry, but a fresh
        // timestamp is still written.
        getSharedPreference(fileName).edit()
                .putString(key, value?.let { Gson().toJson(it) })
                .putLong(cachedAtKey, System.currentTimeMillis())
                .apply()
    }
}
