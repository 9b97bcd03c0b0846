/*
 * Exposes one SharedPreferences key as LiveData. Subclasses supply the typed read and write. This
 * base class loads the stored value when it becomes active and emits again whenever that key
 * changes, listening only while active.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

abstract class SharedPreferenceLiveData<T> (val sharedPrefs: SharedPreferences, val key: String, val defaultValue: T) : LiveData<T>() {
    /**
     * Changes to other keys in the same file are ignored. The new value is read again from the
     * preferences, not taken from the callback.
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key){
            setValue(getValueFromPreferences(changedKey, defaultValue))
        }
    }

    abstract fun getValueFromPreferences(key: String, defValue: T) : T

    abstract fun getPreferenceValue() : T

    abstract fun putPreferenceValue(value: T)

    public override fun onActive() {
        super.onActive()
        // Loading before registering means observers see the current value even if it changed
        // while nothing was observing.
        setValue(getValueFromPreferences(key, defaultValue))
        sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    public override fun onInactive() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onInactive()
    }
}
