/*
 * Stores an optional MNCDisplayMode in a named preference file as its enum ordinal, for use as a
 * delegated property on PreferenceUtils. Reads map the stored int back through values(), and
 * writes store -1 for null.
 */
package com.yahoo.mobile.client.android.monocle.util

import androidx.core.content.edit
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DisplayModeValue(
    private val fileName: String,
    private val key: String,
    private val defaultValue: MNCDisplayMode?
) : ReadWriteProperty<PreferenceUtils, MNCDisplayMode?> {

    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): MNCDisplayMode? {
        // -1 stands for null and is outside every ordinal, so it reads back as defaultValue.
        val defaultInt = if (defaultValue == null) -1 else defaultValue.ordinal
        val mode = getSharedPreference(fileName).getInt(key, defaultInt)

        val values = MNCDisplayMode.values()
        return when {
            // An out-of-range int, such as 5 when only 3 constants exist, falls back to
            // defaultValue.
            mode in 0 until values.size -> values[mode]
            else -> defaultValue
        }
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: MNCDisplayMode?) {
        getSharedPreference(fileName).edit {
            putInt(key, value?.ordinal ?: -1)
        }
    }
}
