/*
 * Long-valued preference LiveData over the file returned by getSharedPreference(fileName); reads
 * fall back to defaultValue when the key is absent.
 */
package com.yahoo.mobile.client.android.tripledots.utils

class SharedPreferenceLongLiveData(fileName: String, key: String, defaultValue: Long) : SharedPreferenceLiveData<Long>(getSharedPreference(fileName), key, defaultValue) {
    override fun getValueFromPreferences(key: String, defValue: Long): Long {
        return sharedPrefs.getLong(key, defValue)
    }

    override fun putPreferenceValue(value: Long) {
        val editor = sharedPrefs.edit()
        editor.putLong(this.key, value)
        // commit stores synchronously, and the change listener, if active, then emits the new
        // value.
        editor.commit()
    }

    override fun getPreferenceValue(): Long {
        return sharedPrefs.getLong(this.key, defaultValue)
    }
}
