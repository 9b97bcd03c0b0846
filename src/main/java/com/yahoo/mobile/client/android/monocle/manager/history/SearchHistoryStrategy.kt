/*
 * Declares suspending read, add, delete and clear operations on search history, plus a
 * non-suspending reset of any in-memory cache.
 */
package com.yahoo.mobile.client.android.monocle.manager.history

import com.yahoo.mobile.client.android.monocle.model.history.HistoryItem

/**
 * SearchHistoryStrategy
 */
interface SearchHistoryStrategy {
    suspend fun getSearchHistory(): List<HistoryItem>

    suspend fun clearSearchHistory()

    suspend fun addSearchHistory(keyword: String)

    suspend fun deleteSearchHistory(keyword: String)

    fun clearLocalCache()
}
