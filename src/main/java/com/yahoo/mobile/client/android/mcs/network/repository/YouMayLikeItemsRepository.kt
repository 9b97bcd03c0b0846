/*
 * Fetches you-may-like items from the Prism service, caches the whole response in one shared
 * instance, and serves pages by slicing the cached item list. The network is called only on the
 * first request or on a forced refresh, and the offset and limit are used only for that call.
 * Later calls slice the cache at the caller's offset, so paging does not reach the network again.
 */
package com.yahoo.mobile.client.android.mcs.network.repository

import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.mcs.model.MCSPrismItem
import com.yahoo.mobile.client.android.mcs.model.YouMayLikePrismItems
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.prism.MCSPrismService
import com.yahoo.mobile.client.android.mcs.util.MCSCollectionUtils

/**
 * Singleton YouMayLikeItemsRepository class that provides simple Repository components for fetching
 * you-may-like items data.
 *
 * @property prismService Prism service used for querying you-may-lik items.
 * @property cookieManager Provides the user cookies sent with each query.
 */
class YouMayLikeItemsRepository private constructor(
    private val prismService: MCSPrismService,
    private val cookieManager: MCSShoppingCookieManager
) {
    /**
     * Holds the last successful full fetch. It is replaced only when a fetch succeeds.
     */
    private var cachedSource: YouMayLikePrismItems? = null

    private suspend fun fetchYouMayLikeItems(
        @IntRange(from = 0, to = 199) offset: Int,
        @IntRange(from = 1, to = 200) limit: Int,
    ): Result<YouMayLikePrismItems> = runCatching {
        val useCookies = cookieManager.getUserCookies()

        val type = "discovery"
        val market = 0
        val excludeThrottling = false
        val cdata = "shopping"
        val site = "ga"

        prismService.getYouMayLikeItems(
            useCookies,
            cdata,
            site,
            offset,
            limit,
            type,
            market,
            excludeThrottling
        )!!
    }

    /**
     * Get already cached items.
     *
     * @return The cached items
     */
    private fun getCachedItems(): List<MCSPrismItem> {
        return cachedSource?.items ?: emptyList()
    }


    suspend fun getYouMayLikeItems(
        @IntRange(from = 0, to = 199) offset: Int,
        @IntRange(from = 1, to = 200) limit: Int,
        totalCountsLimit: Int? = null,
        loadSize: Int,
        isForceRefresh: Boolean = false,
    ): Result<YouMayLikePrismItems?> = runCatching {
        // If the fetch fails, getOrThrow throws before the assignment, so the cache keeps its old
        // value and the outer runCatching returns a failure.
        if (cachedSource == null || isForceRefresh) {
            val result = fetchYouMayLikeItems(offset, limit)
            cachedSource = result.getOrThrow()
        }

        val items = getCachedItems()

        // With 50 cached items, offset 40 and loadSize 20, offsetDiff is 10, which is below
        // loadSize, so the page ends at index 50. With offset 10, offsetDiff is 40, so the full 20
        // items are taken, ending at index 30. With offset 60, offsetDiff is negative, maxIndex is
        // capped at 50, and the slice is empty.
        val offsetDiff = items.size - offset
        val loadSizeDiff = if (offsetDiff in 0..<loadSize) offsetDiff else loadSize
        val actualTo = offset + loadSizeDiff
        val maxIndex = if (actualTo > items.size) items.size else actualTo
        // Once the offset reaches totalCountsLimit, for example offset 60 with a limit of 60, the
        // call succeeds with null instead of a page.
        val isForceRetry = totalCountsLimit != null && offset >= totalCountsLimit
        // The local copy allows a smart cast to non-null, since the mutable property itself cannot
        // be smart-cast.
        val cachedSource = cachedSource
        if (cachedSource != null && !isForceRetry)
            // The other fields of the cached response are kept. Only the items are replaced with
            // the sliced page, and currentOffset is set.
            cachedSource.copy(
                items = MCSCollectionUtils.run { (items.slice(offset..<maxIndex)).ensureEvenElements() },
                currentOffset = offset
            )
        else null
    }

    companion object {
        const val DEFAULT_TOTAL_COUNTS_LIMIT = 60

        @Volatile
        private var INSTANCE: YouMayLikeItemsRepository? = null

        /**
         * Return the cache-backed instance of YouMayLikeItemsRepository.
         *
         * @param prismService Prism Service that used for querying you-may-like items
         * @param cookieManager Provides the user cookies sent with each query
         */
        fun getInstance(
            prismService: MCSPrismService,
            cookieManager: MCSShoppingCookieManager,
        ): YouMayLikeItemsRepository =
            INSTANCE ?: synchronized(this) {
                // Double-checked creation under the lock builds the instance only once. After
                // that, the arguments passed to later calls are ignored.
                INSTANCE ?: YouMayLikeItemsRepository(
                    prismService,
                    cookieManager
                ).also { INSTANCE = it }
            }
    }
}
