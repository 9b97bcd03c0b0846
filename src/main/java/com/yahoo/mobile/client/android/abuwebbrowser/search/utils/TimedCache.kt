package com.yahoo.mobile.client.android.abuwebbrowser.search.utils

import android.os.SystemClock

/**
 * A bounded cache whose entries expire a fixed time after they were put. When full, the entry
 * used least recently is dropped; an expired entry reads as missing and is removed on access.
 */
class TimedCache<K, V>(private val maxSize: Int, private val timeInMillis: Long) {

    private class Entry<V>(val value: V, val expiresAt: Long)

    private val map = object : LinkedHashMap<K, Entry<V>>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, Entry<V>>?): Boolean = size > maxSize
    }

    @Synchronized
    fun get(key: K): V? {
        val entry = map[key] ?: return null
        if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
            map.remove(key)
            return null
        }
        return entry.value
    }

    @Synchronized
    fun put(key: K, value: V) {
        map[key] = Entry(value, SystemClock.elapsedRealtime() + timeInMillis)
    }
}
