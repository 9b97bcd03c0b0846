package com.yahoo.mobile.client.android.traffic.delegate

import android.os.Bundle

import kotlin.reflect.KProperty

/**
 * A missing key reads as the default, which is 0.0 unless one is given.
 */
class DoubleBundleDelegate(
    key: String,
    defaultValue: Double = 0.0,
) : BundleDelegate<Double>(key, defaultValue) {
    override fun getValue(thisRef: Bundle, property: KProperty<*>): Double {
        return thisRef.getDouble(key, default)
    }

    override fun setValue(thisRef: Bundle, property: KProperty<*>, value: Double) {
        thisRef.putDouble(key, value)
    }
}
