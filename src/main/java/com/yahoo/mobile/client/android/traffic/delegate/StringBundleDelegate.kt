package com.yahoo.mobile.client.android.traffic.delegate

import android.os.Bundle

import kotlin.reflect.KProperty

/**
 * A missing key reads as the default, which is null unless one is given.
 */
class StringBundleDelegate(
    key: String,
    defaultValue: String? = null,
) : BundleDelegate<String?>(key, defaultValue) {
    override fun getValue(thisRef: Bundle, property: KProperty<*>): String? {
        return thisRef.getString(key, default)
    }

    override fun setValue(thisRef: Bundle, property: KProperty<*>, value: String?) {
        thisRef.putString(key, value)
    }
}
