/*
 * Delegate that reads and writes an Int in the receiver Bundle under key. With the default of -1,
 * an absent key reads as -1.
 */
package com.yahoo.mobile.client.android.traffic.delegate

import android.os.Bundle

import kotlin.reflect.KProperty

class IntBundleDelegate(
    key: String,
    defaultValue: Int = -1,
) : BundleDelegate<Int>(key, defaultValue) {
    override fun getValue(thisRef: Bundle, property: KProperty<*>): Int {
        return thisRef.getInt(key, default)
    }

    override fun setValue(thisRef: Bundle, property: KProperty<*>, value: Int) {
        thisRef.putInt(key, value)
    }
}
