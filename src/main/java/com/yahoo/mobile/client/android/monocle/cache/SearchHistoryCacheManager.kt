/*
 * Process-wide cache for search-history state: a keyword-history-enabled flag kept for five
 * minutes, and one crumb string per guid kept for an hour, each created lazily.
 */
package com.yahoo.mobile.client.android.monocle.cache

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object SearchHistoryCacheManager {
    // Cached for 5 minutes
    private val keywordHistoryEnabled: CacheData<Boolean> by lazy {
        CacheData<Boolean>(ttl = TimeUnit.MINUTES.toMillis(5))
    }

    // Crumbs cached per guid
    private val crumbCacheMap: ConcurrentHashMap<String, CacheData<String>> by lazy {
        ConcurrentHashMap<String, CacheData<String>>()
    }

    /**
     * Returns null when no crumb is stored for the guid or it has expired; the expired entry stays
     * in the map.
     */
    fun getKeywordHistoryCrumb(guid: String): String? = crumbCacheMap[guid]?.getData()

    fun setKeywordHistoryCrumb(guid: String, data: String) {
        // Expire in an hour
        val cacheData = CacheData<String>(ttl = TimeUnit.HOURS.toMillis(1)).apply {
            setData(data)
        }
        crumbCacheMap[guid] = cacheData
    }

    fun clearKeywordHistoryCrumb(guid: String) {
        crumbCacheMap.remove(guid)
    }

    fun setKeywordHistoryEnabled(data: Boolean) {
        keywordHistoryEnabled.setData(data)
    }

    /**
     * Null means unknown: either never set or older than five minutes.
     */
    fun isKeywordHistoryEnabled(): Boolean? = keywordHistoryEnabled.getData()
}
