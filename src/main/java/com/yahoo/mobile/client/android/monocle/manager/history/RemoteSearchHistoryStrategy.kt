/*
 * Keeps the user's search history on a remote service and mirrors it in an in-memory item cache.
 * Every public remote operation first checks the remote enabled flag and does nothing when it is
 * off (reading returns an empty list). Remote calls go through a retry-on-403 helper, the cache
 * changes only after the remote call succeeds, and errors are logged and swallowed. Reading first
 * uploads history stored locally while offline, then replaces the cache with the remote list.
 */
package com.yahoo.mobile.client.android.monocle.manager.history

import android.util.Log
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.cache.SearchHistoryCacheManager
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.history.HistoryItem
import com.yahoo.mobile.client.android.monocle.model.history.HistoryItemCache
import com.yahoo.mobile.client.android.monocle.repository.SearchHistoryLocalRepository
import com.yahoo.mobile.client.android.monocle.repository.SearchHistoryRemoteRepository

// 雲端歷史紀錄管理
internal class RemoteSearchHistoryStrategy(
    private val remoteRepository: SearchHistoryRemoteRepository,
    private val localRepository: SearchHistoryLocalRepository,
    private val historyItemCache: HistoryItemCache
): SearchHistoryStrategy {

    companion object {
        private const val TAG = "RemoteSearchHistoryStrategy"
    }

    // 網路交易失敗情況處理
    // 1. 第一次先假設cookie token 存在
    // 2. 如果該交易錯誤碼為403強迫使用新的cookie token再執行一次
    // 3. 如果仍然出錯則回應錯誤
    private inline fun <T> executeWithRetryIfForbidden(call: () -> T): T {
        // Runs at most two attempts: attempt 0 uses the existing cookie token, and a 403
        // ResponseFailureException on attempt 0 is swallowed so that attempt 1 runs.
        repeat(2) { attempt ->
            try {
                // Before the second attempt, the cached crumb for the current user's guid is
                // cleared so the call gets a new token; with no guid, the call is simply repeated.
                if (attempt > 0) {
                    val curGuid = MonocleEnvironment.userProfile?.guid
                    if (curGuid != null) {
                        SearchHistoryCacheManager.clearKeywordHistoryCrumb(curGuid)
                    }
                }

                return call()
            } catch (e: Exception) {
                // Any other exception, or a 403 on attempt 1, propagates to the caller.
                if (e is ResponseFailureException && e.statusCode == 403 && attempt < 1) {
                    if (attempt == 1) return null as T
                } else {
                    throw e
                }
            }
        }
        throw IllegalStateException("Retry loop exited without result")
    }

    /**
     * A failure while fetching the flag counts as disabled, so the calling operation skips the
     * remote service entirely.
     */
    private suspend fun isSearchHistoryEnabled(): Boolean {
        return try {
            remoteRepository.getSearchHistoryEnabled()
        } catch (e: Throwable) {
            Log.w(TAG, "isSearchHistoryEnabled error: ${e.message}")
            false
        }
    }

    override suspend fun addSearchHistory(keyword: String) {
        if (!isSearchHistoryEnabled()) return
        try {
            executeWithRetryIfForbidden { remoteRepository.addKeywordHistory(keyword) }
            // Reached only if the remote call returned; if it threw, the catch logs the error and
            // the cache keeps its old contents.
            historyItemCache.insertItem(keyword = keyword)
        } catch (e: Throwable) {
            Log.w(TAG, "addSearchHistory error: ${e.message}")
        }
    }

    /**
     * Touches only the in-memory cache, with no enabled check and no network call.
     */
    override fun clearLocalCache() {
        historyItemCache.clear()
    }

    override suspend fun clearSearchHistory() {
        if (!isSearchHistoryEnabled()) return
        try {
            executeWithRetryIfForbidden { remoteRepository.clearSearchHistory() }
            historyItemCache.clear()
        } catch (e: Throwable) {
            Log.w(TAG, "clearSearchHistory error: ${e.message}")
        }
    }

    override suspend fun deleteSearchHistory(keyword: String) {
        if (!isSearchHistoryEnabled()) return
        try {
            executeWithRetryIfForbidden { remoteRepository.deleteKeywordHistory(keyword) }
            historyItemCache.deleteItem(keyword)
        } catch (e: Throwable) {
            Log.w(TAG, "deleteSearchHistory error: ${e.message}")
        }
    }

    override suspend fun getSearchHistory(): List<HistoryItem> {
        if (!isSearchHistoryEnabled()) return emptyList()

        // Offline entries are pushed first so the remote list fetched next already includes them.
        updateLocalHistoryToRemote()
        try {
            val remoteHistory = remoteRepository.getSearchHistory()
            // If the fetch throws, the cache is not cleared and its previous contents are
            // returned.
            historyItemCache.clear()
            historyItemCache.addAll(remoteHistory)
        } catch (e: Throwable) {
            Log.w(TAG, "getSearchHistory error: ${e.message}")
        }
        return historyItemCache
    }

    internal suspend fun updateLocalHistoryToRemote() {
        // 更新前先從DB取出目前離線狀態下的歷史紀錄
        val localHistoryItems = localRepository.getSearchHistory()
        // Nothing was stored offline, so no upload request is sent.
        if (localHistoryItems.isEmpty()) {
            return
        }
        try {
            executeWithRetryIfForbidden {
                remoteRepository.addMultiKeywordHistory(
                    localHistoryItems.mapNotNull { it.keyword }
                )
            }
            // The local store is cleared only after the upload succeeds, so after a failed upload
            // its entries are sent again on the next read.
            localRepository.clearSearchHistory(true)
        } catch (e: Throwable) {
            Log.w(TAG, "addMultiKeywordHistory error: ${e.message}")
        }
    }
}
