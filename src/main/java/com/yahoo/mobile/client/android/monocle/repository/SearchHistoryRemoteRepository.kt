/*
 * Reads and changes the keyword search history kept on the server through MonocleApiClient. Each
 * method is a suspend call that passes its arguments straight through. Reads wrap each returned
 * keyword in a HistoryItem of type History.
 */
package com.yahoo.mobile.client.android.monocle.repository

import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.history.HistoryItem
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient

class SearchHistoryRemoteRepository {

    suspend fun getSearchHistory(): List<HistoryItem> {
        val smartSearchAssist = MonocleApiClient.getSmartSearchAssist()
        // A null response or a missing keyword list gives an empty history instead of an error.
        val history = smartSearchAssist?.keywordHistory ?: listOf()
        return history
            .map {
                HistoryItem(MNCSuggestionType.History, it)
            }
    }

    suspend fun addKeywordHistory(keyword: String) {
        MonocleApiClient.createKeywordHistory(keyword)
    }

    suspend fun addMultiKeywordHistory(keywords: List<String>) {
        MonocleApiClient.createMultiKeywordHistory(keywords)
    }

    suspend fun deleteKeywordHistory(keyword: String) {
        MonocleApiClient.deleteKeywordHistory(keyword)
    }

    suspend fun clearSearchHistory() {
        MonocleApiClient.deleteAllKeywordHistory()
    }

    suspend fun getSearchHistoryEnabled(): Boolean {
        return MonocleApiClient.getKeywordHistoryEnabled()
    }
}
