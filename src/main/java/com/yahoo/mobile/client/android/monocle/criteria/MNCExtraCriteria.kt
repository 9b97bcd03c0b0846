/*
 * Holds extra key-value search criteria in a Bundle, which is parcelled along with the object. A
 * string can be stored plain or, with Merge, wrapped in MNCFieldValue so readers can tell the two
 * apart. get and keySet expose the entries only inside the module.
 */
package com.yahoo.mobile.client.android.monocle.criteria

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCExtraCriteria @JvmOverloads constructor(
        private val args: Bundle = Bundle()
) : Parcelable {
    @JvmOverloads
    fun put(key: String, value: String, option: MNCSetOption = MNCSetOption.Replace) {
        when (option) {
            MNCSetOption.Replace -> args.putString(key, value)
            // Stored as a Parcelable, so get returns an MNCFieldValue for this key rather than a
            // String.
            MNCSetOption.Merge -> args.putParcelable(key, MNCFieldValue(value, option))
        }
    }

    fun put(key: String, value: Int) {
        args.putInt(key, value)
    }

    fun put(key: String, value: Boolean) {
        args.putBoolean(key, value)
    }

    fun put(key: String, value: Long) {
        args.putLong(key, value)
    }

    fun put(key: String, value: Parcelable) {
        args.putParcelable(key, value)
    }

    internal fun get(key: String): Any? = args.get(key)

    internal fun keySet(): Set<String> = args.keySet()
}
