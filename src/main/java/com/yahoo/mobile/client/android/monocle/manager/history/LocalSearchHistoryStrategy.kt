/*
 * Keeps search history in an in-memory cache that is filled from the local repository only when a
 * call first needs it, with a flag guarding the load. Reads return the cache. Adds and deletes
 * edit the cache and then write the whole cache back to storage. clearLocalCache empties the cache
 * and resets the flag, so the next call reloads from storage.
 */
package com.yahoo.mobile.client.android.monocle.manager.history

import com.yahoo.mobile.client.android.monocle.model.history.HistoryItem
import com.yahoo.mobile.client.android.monocle.model.history.HistoryItemCache
import com.yahoo.mobile.client.android.monocle.repository.SearchHistoryLocalRepository

/**
 * LocalSearchHistoryStrategy
 *
 * @property	localRepository [SearchHistoryLocalRepository]
 * @constructor	create instance
 */
class LocalSearchHistoryStrategy(
    private val localRepository: SearchHistoryLocalRepository,
    private val historyItemCache: HistoryItemCache
) : SearchHistoryStrategy {

    /**
     * Set after a load and reset by clearLocalCache, so storage is read at most once between
     * resets.
     */
    private var isDataLoaded: Boolean = false

    private fun loadLocalHistoryToCache() {
        if (!isDataLoaded) {
            val history = localRepository.getSearchHistory()
            historyItemCache.run {
                // Emptying first means the cache holds only the stored history after the load.
                clear()
                addAll(history)
            }
            isDataLoaded = true
        }
    }

    override fun clearLocalCache() {
        historyItemCache.clear()
        isDataLoaded = false
    }

    override suspend fun clearSearchHistory() {
        // Storage and the cache are both cleared, so the next read loads the emptied storage.
        localRepository.clearSearchHistory()
        clearLocalCache()
    }

    override suspend fun getSearchHistory(): List<HistoryItem> {
        loadLocalHistoryToCache()
        // The cache object itself is returned, not a copy, so later adds and deletes change what
        // the caller holds.
        return historyItemCache
    }

    override suspend fun addSearchHistory(keyword: String) {
        loadLocalHistoryToCache()
        historyItemCache.insertItem(keyword)
        // The whole cache is written back, so storage matches the cache after each edit.
        localRepository.updateSearchHistory(historyItemCache)
    }

    override suspend fun deleteSearchHistory(keyword: String) {
        loadLocalHistoryToCache()
        historyItemCache.deleteItem(keyword)
        localRepository.updateSearchHistory(historyItemCache)
    }
}
