/*
 * Serves search-history suggestions from one object that picks a remote or local history strategy
 * on each call, based on config and login state. Both strategies share one in-memory history
 * cache, which the suggestion methods read after a strategy has loaded or changed it. Add and
 * delete calls trim the keyword, ignore blank input and block the caller while the strategy runs
 * on the IO dispatcher. Most public methods are synchronized on the object, so those history
 * operations run one at a time.
 */
package com.yahoo.mobile.client.android.monocle.manager

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.isLoggedIn
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCDefaultSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.manager.history.LocalSearchHistoryStrategy
import com.yahoo.mobile.client.android.monocle.manager.history.RemoteSearchHistoryStrategy
import com.yahoo.mobile.client.android.monocle.manager.history.SearchHistoryStrategy
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.history.HistoryItem
import com.yahoo.mobile.client.android.monocle.model.history.HistoryItemCache
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.repository.SearchHistoryLocalRepository
import com.yahoo.mobile.client.android.monocle.repository.SearchHistoryRemoteRepository
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
object MNCSearchHistorySuggestionDataManager : MNCDefaultSuggestionDataSource() {

    /**
     * Passed to both strategies, so whichever is active fills the same cache; getMaxDisplaySize
     * caps at the same 30.
     */
    private val historyItemCache = HistoryItemCache(30)

    /**
     * Lazy, so repositories are built on first use; the local repository instance is shared by
     * both strategies below.
     */
    private val remoteRepository: SearchHistoryRemoteRepository by lazy { createRemoteRepository() }
    private val localRepository: SearchHistoryLocalRepository by lazy { createLocalRepository() }
    private val remoteHistoryStrategy: RemoteSearchHistoryStrategy by lazy { createRemoteHistoryStrategy() }
    private val localHistoryStrategy: LocalSearchHistoryStrategy by lazy { createLocalHistoryStrategy() }

    private fun createRemoteRepository(): SearchHistoryRemoteRepository {
        return SearchHistoryRemoteRepository()
    }

    private fun createLocalRepository(): SearchHistoryLocalRepository {
        return SearchHistoryLocalRepository()
    }

    private fun createRemoteHistoryStrategy(): RemoteSearchHistoryStrategy {
        return RemoteSearchHistoryStrategy(remoteRepository, localRepository, historyItemCache)
    }

    private fun createLocalHistoryStrategy(): LocalSearchHistoryStrategy {
        return LocalSearchHistoryStrategy(localRepository, historyItemCache)
    }

    private fun buildCachedSuggestionItem(
        item: HistoryItem,
        keyword: String,
        builder: MNCSuggestionItemData.Builder
    ) = builder.apply {
        // A cached item with no type falls back to History.
        type = item.type ?: MNCSuggestionType.History
        displayPrimaryText = keyword
    }

    @JvmStatic
    fun getInstance(): MNCSearchHistorySuggestionDataManager {
        return this
    }

    /**
     * Clamps the configured size, e.g. 0 becomes 1, 50 becomes 30 and 10 stays 10.
     */
    private fun getMaxDisplaySize() = MonocleEnvironment.config.searchHistoryMaxSize.coerceIn(1, 30)

    private fun getSearchHistoryStrategy(): SearchHistoryStrategy {
        // Remote history needs both the config flag and a logged-in user; the choice is made per
        // call, so a login change switches strategy without rebuilding anything.
        return if (MonocleEnvironment.config.isEnableRemoteSearchHistory && MonocleEnvironment.userProfile.isLoggedIn) {
            remoteHistoryStrategy
        } else {
            localHistoryStrategy
        }
    }

    @Synchronized
    fun addSearchHistory(keyword: String) {
        // e.g. "  shoes " becomes "shoes"; blank input returns before any storage is touched.
        val value = keyword.trim().takeIf { it.isNotBlank() } ?: return

        // The call returns only after the strategy's suspend work has completed.
        runBlocking {
            withContext(Dispatchers.IO) {
                getSearchHistoryStrategy().addSearchHistory(value)
            }
        }
    }

    @Synchronized
    fun clearLocalCache() {
        getSearchHistoryStrategy().clearLocalCache()
    }

    @Synchronized
    fun clearSearchHistory() {
        runBlocking {
            withContext(Dispatchers.IO) {
                getSearchHistoryStrategy().clearSearchHistory()
            }
        }
        // The in-memory cache is cleared after the stored history, outside the IO context.
        getSearchHistoryStrategy().clearLocalCache()
    }

    @Synchronized
    fun deleteSearchHistory(keyword: String) {
        val value = keyword.trim().takeIf { it.isNotBlank() } ?: return

        runBlocking {
            withContext(Dispatchers.IO) {
                getSearchHistoryStrategy().deleteSearchHistory(value)
            }
        }
    }

    @Synchronized
    fun getCachedSuggestionData(): List<MNCSuggestionItemData> {
        // Reads the cache as it stands without loading history; items without a keyword are
        // dropped.
        return historyItemCache.toList().mapNotNull { item ->
            item.keyword?.let { keyword ->
                MNCSuggestionItemData.buildSuggestionItemData {
                    buildCachedSuggestionItem(item, keyword, this)
                }
            }
        }
    }

    internal fun getSearchHistoryFromLocal(): List<HistoryItem>? {
        // Returns null while the remote strategy is active, because the cast fails.
        return runBlocking { (getSearchHistoryStrategy() as? LocalSearchHistoryStrategy)?.getSearchHistory() }
    }

    @Synchronized
    override fun getSuggestionData(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData> {
        return runBlocking {
            // With a keyword, only the cache is searched and no history is loaded: e.g. "sh"
            // against cache ["shoes", "shirt"] yields one Assist item "shoes", and no prefix match
            // yields an empty list.
            if (keyword.isNullOrEmpty().not()) {
                historyItemCache.firstOrNull {
                    it.keyword?.startsWith(keyword!!) ?: false
                }?.keyword?.let { historyKeyword ->
                    val assistSearchCondition = (conditionData as? MNCSearchConditionData)?.copy(_keyword = historyKeyword)
                    return@runBlocking listOf(
                        MNCSuggestionItemData.buildSuggestionItemData {
                            type = MNCSuggestionType.Assist
                            assistSearchCondition?.let { actionData = it }
                            displayPrimaryText = historyKeyword
                        }
                    )
                } ?: return@runBlocking emptyList()
            }

            // Empty or null keyword path: the loaded result is discarded and the list below is
            // built from the cache the strategy fills.
            withContext(Dispatchers.IO) { getSearchHistoryStrategy().getSearchHistory() }

            return@runBlocking historyItemCache.mapNotNull { item ->
                val itemType = item.type ?: return@mapNotNull null
                val itemKeyword = item.keyword ?: return@mapNotNull null
                // An item's own action data is reused; otherwise a clone of the caller's condition
                // takes the item keyword, so conditionData itself is not changed.
                var itemCondition = item.getActionData() as? MNCConditionData
                if (itemCondition == null) {
                    itemCondition = conditionData.clone()
                    itemCondition.keyword = item.keyword
                }

                // For partner conditions, reset the filters to their defaults
                ((itemCondition as? MNCPartnerSearchConditionData)?.filterSet)?.resetToDefault()

                MNCSuggestionItemData.buildSuggestionItemData {
                    type = itemType
                    itemCondition?.let { searchCondition -> actionData = searchCondition }
                    displayPrimaryText = itemKeyword
                }
            }.distinctBy { it.displayPrimaryText }
                .let {
                    // After de-duplicating by display text, a price-compare item for the first
                    // keyword is prepended unless the condition has a seller; it counts toward the
                    // limit, so a size of 5 gives it plus 4 history items.
                    if (MNCConfigManager.isEnablePriceComparison) {
                        val comparePrice = it.firstOrNull()?.displayPrimaryText
                        val hasSeller = (conditionData as? MNCSearchConditionData)?.hasSeller ?: false
                        if (comparePrice != null && !hasSeller) {
                            listOf(MNCSuggestionItemData.buildPriceCompareItemData(comparePrice, true)) + it
                        } else {
                            it
                        }
                    } else {
                        it
                    }
                }
                .take(getMaxDisplaySize())
        }
    }

    internal fun hasSearchHistory(keyword: String): Boolean {
        // Exact, case-sensitive keyword match over the cache; no history is loaded first.
        return historyItemCache.any { it?.keyword == keyword }
    }

    /**
     * Does nothing unless the remote strategy is the active one.
     */
    internal suspend fun updateLocalHistoryToRemote() {
        (getSearchHistoryStrategy() as? RemoteSearchHistoryStrategy)?.updateLocalHistoryToRemote()
    }
}
