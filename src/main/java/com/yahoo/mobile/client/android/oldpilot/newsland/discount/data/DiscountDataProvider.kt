package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBigSign
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendorStream
import java.lang.ref.WeakReference

/**
 * A data layer for the discounts
 *
 */
class DiscountDataProvider internal constructor(
    private val disneylandFetcher: DisneylandFetcher = DisneylandFetcherImpl
) {

    /**
     * A cache store
     *
     */
    private val cacheStore: WeakReference<MutableMap<String, Any>> =
        WeakReference(mutableMapOf())

    /**
     * Retrieve data from the cache, or from the fallback and store it to the cache storage
     *
     */
    private suspend inline fun <reified T : Any> getData(key: String, fallback: suspend () -> T): T {
        // A cached value whose type is not T fails the safe cast and is refetched, and the fresh
        // result then replaces it under the same key.
        return getFromCache(key) as? T ?: fallback().also {
            putToCache(key, it)
        }
    }

    /**
     * Get data from cache
     *
     */
    private fun getFromCache(key: String): Any? = cacheStore.get()?.get(key)

    /**
     * Put data to cache
     *
     */
    private fun putToCache(key: String, value: Any): Any? = cacheStore.get()?.put(key, value)

    /**
     * Clean the cache to release memories
     *
     */
    private fun cleanCacheInternal() = cacheStore.get()?.clear()

    /**
     * Wrapper function for cleaning the cache
     *
     */
    fun cleanCache() {
        // Clearing only empties the map; the weak reference stays, so later fetches fill it again.
        cleanCacheInternal()
    }

    /**
     * Fetch bigSign data
     *
     */
    suspend fun getBigSign(): List<DiscountBigSign> {
        // The cache map is held only weakly, so the garbage collector may drop it; after that
        // every lookup misses, every call fetches again and nothing is stored.
        return getFromCache(KEY_BIG_SIGN) as? List<DiscountBigSign> ?: disneylandFetcher.fetchBigSign().also {
            putToCache(KEY_BIG_SIGN, it)
        }
    }

    /**
     * This returns the live map rather than a copy, and it is null once the map has been
     * collected.
     */
    @VisibleForTesting
    fun getCache(): MutableMap<String, Any>? = cacheStore.get()

    /**
     * Fetch hot tag data
     *
     */
    suspend fun getHotTagsData(): DiscountTagStream {
        return getFromCache(KEY_HOT_TAGS) as? DiscountTagStream ?: disneylandFetcher.fetchHotTag().also {
            putToCache(KEY_HOT_TAGS, it)
        }
    }

    /**
     * Fetch tag data
     *
     */
    suspend fun getTagsData(): DiscountTagStream {
        return getFromCache(KEY_TAGS) as? DiscountTagStream ?: disneylandFetcher.fetchTag().also {
            putToCache(KEY_TAGS, it)
        }
    }

    /**
     * Fetch vendor list
     */
    suspend fun getVendors(): DiscountVendorStream {
        return getFromCache(KEY_VENDORS) as? DiscountVendorStream ?: disneylandFetcher.fetchVendor().also {
            putToCache(KEY_VENDORS, it)
        }
    }

    companion object {
        private const val KEY_BIG_SIGN = "iuprice-big-sign"
        private const val KEY_HOT_TAGS = "iuprice-hot-tags"
        private const val KEY_TAGS = "iuprice-tags"
        private const val KEY_VENDORS = "iuprice-vendors"
    }
}
