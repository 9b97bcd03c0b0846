/*
 * Delegates a PreferenceUtils property to one key of the preferences file fileName and stores the
 * value as Gson JSON. An absent key reads as null.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class ObjectValue<DataType : Any>
        (
        private val classOf: Class<DataType>,
        private val fileName: String,
        private val key: String
) : ReadWriteProperty<PreferenceUtils, DataType?> {

    override fun getValue(thisRef: PreferenceUtils,
                          property: KProperty<*>): DataType? =
            getSharedPreference(fileName).getString(key, null)?.let { Gson().fromJson(it, classOf) }

    /**
     * apply writes asynchronously. putString with null removes the key, so assigning null clears
     * the entry.
     */
    override fun setValue(thisRef: PreferenceUtils,
                          property: KProperty<*>,
                          value: DataType?) =
            getSharedPreference(fileName).edit().putString(key, value?.let { Gson().toJson(it) }).apply()
}
