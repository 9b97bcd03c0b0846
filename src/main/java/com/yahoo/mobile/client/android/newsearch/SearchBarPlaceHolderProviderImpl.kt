/*
 * Keeps the placeholder in a private MutableLiveData that is exposed read-only. Only
 * fetchSearchPlaceholder changes it, and updateSearchPlaceholder does nothing.
 */
package com.yahoo.mobile.client.android.newsearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.search.SearchHelper

class SearchBarPlaceHolderProviderImpl : SearchBarPlaceHolderProvider {

    private val _searchPlaceholder = MutableLiveData<String>()

    override val searchPlaceholder: LiveData<String> = _searchPlaceholder

    override fun updateSearchPlaceholder() {
        // No-op.
    }

    override suspend fun fetchSearchPlaceholder() {
        val hottest = SearchHelper.fetchSearchHotList().firstOrNull()
        if (hottest != null) {
            // The value is set directly rather than posted, so the caller must resume on the main
            // thread; an empty hot list leaves the previous placeholder in place.
            _searchPlaceholder.value = hottest
        }
    }
}
