/*
 * Keeps privacy preference flags in memory by id, announces each changed id through
 * preferenceChanged, and sets isSaved once saveAll has replaced the whole map. The state lives in
 * a process-wide object, so it is shared by all callers and lasts only as long as the process.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object C2cProfilePrivacySettingCacheUtils {
    private val preferences = mutableMapOf<String, Boolean>()

    private val _preferenceChanged = MutableLiveData<String>()
    val preferenceChanged: LiveData<String>
        get() = _preferenceChanged

    var isSaved = false
        private set

    /**
     * Empties the map but leaves isSaved unchanged.
     */
    fun clear() {
        preferences.clear()
    }

    fun getPreference(id: String, defaultValue: Boolean): Boolean {
        return preferences[id] ?: defaultValue
    }

    fun getPreferenceMap(): Map<String, Boolean> {
        // Returns the backing mutable map itself, so later puts and clears show through to whoever
        // holds it.
        return preferences
    }

    fun putPreference(id: String, value: Boolean) {
        preferences[id] = value
        // LiveData.setValue must be called on the main thread, so putPreference, and saveAll which
        // calls it for each entry, must run there too.
        _preferenceChanged.value = id
    }

    fun saveAll(map: Map<String, Boolean>) {
        clear()
        map.forEach { (id, value) ->
            putPreference(id, value)
        }
        isSaved = true
    }
}
