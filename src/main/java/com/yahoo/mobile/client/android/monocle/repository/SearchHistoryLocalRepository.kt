/*
 * Keeps search history in preferences through PreferenceUtils. Reads return the stored items. An
 * update serializes the whole list to JSON with Gson, replacing the previous value.
 */
package com.yahoo.mobile.client.android.monocle.repository

import com.google.gson.Gson
import com.yahoo.mobile.client.android.monocle.model.history.HistoryItem
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

class SearchHistoryLocalRepository {

    fun getSearchHistory(fallback: Boolean = false): List<HistoryItem> {
        return PreferenceUtils.getSearchHistoryItems(fallback)
    }

    fun updateSearchHistory(items: List<HistoryItem>) {
        val searchHistoryListJson = Gson().toJson(items)
        PreferenceUtils.searchHistoryList = searchHistoryListJson
    }

    fun clearSearchHistory(clearNoLoginData: Boolean = false) {
        PreferenceUtils.clearSearchHistory()
        // The no-login user's history is cleared only when asked; by default it stays.
        if (clearNoLoginData) {
            PreferenceUtils.clearSearchHistoryForNoLoginUser()
        }
    }
}
