/*
 * Holds one value that reads back as null once ttl milliseconds have passed since the last
 * setData, with a default ttl of one minute.
 */
package com.yahoo.mobile.client.android.monocle.cache

import java.util.concurrent.TimeUnit

class CacheData<T>(private val ttl: Long = TimeUnit.MINUTES.toMillis(1)) {
    private var data: T? = null

    private var lastModified: Long = 0

    private fun isExpired(): Boolean {
        return System.currentTimeMillis() >= (lastModified + ttl)
    }

    fun setData(data: T) {
        this.data = data
        lastModified = System.currentTimeMillis()
    }

    fun getData(): T? {
        // Before any setData, lastModified is 0, so the data counts as expired.
        if (isExpired()) {
            data = null
        }
        return data
    }
}
