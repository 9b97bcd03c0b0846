/*
 * Fills the search placeholder LiveData with the first trending-now term from SearchSdkHelper.
 * Observers see a new value only after fetchSearchPlaceholder finds at least one term.
 */
package com.yahoo.mobile.client.android.oldpilot.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.search.SearchSdkHelper

class SearchBarPlaceHolderProviderImpl : SearchBarPlaceHolderProvider {
    private val _searchPlaceholder = MutableLiveData<String>()

    override val searchPlaceholder: LiveData<String> = _searchPlaceholder

    override fun updateSearchPlaceholder() {
    }

    override suspend fun fetchSearchPlaceholder() {
        // A null result or an empty list leaves the previous value unchanged. Setting value
        // directly means this must run on the main thread.
        SearchSdkHelper.fetchTrendingNow()?.list?.firstOrNull()?.let {
            _searchPlaceholder.value = it
        }
    }
}
