/*
 * Holds up to 50 CanvassParams in an LRU cache under freshly generated random UUID keys; callers
 * keep the returned key and later read the params back by it, getting null once evicted.
 */
package com.yahoo.canvass.stream.cache

import androidx.collection.LruCache
import com.yahoo.canvass.stream.external.api.CanvassParams
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CanvassCache @Inject constructor() {

    private val paramsCache = LruCache<String, CanvassParams>(CACHE_SIZE)

    fun clear(): Unit = paramsCache.evictAll()

    operator fun get(key: String): CanvassParams? {
        return paramsCache[key]
    }

    fun put(value: CanvassParams): String {
        // Each put makes a new key, so storing equal params twice yields two entries.
        val key = UUID.randomUUID().toString()
        paramsCache.put(key, value)

        return key
    }

    fun size(): Int = paramsCache.size()

    companion object {
        private const val CACHE_SIZE: Int = 50
    }
}
