/*
 * Builds a SearchResultViewModel from the held repository whatever modelClass is requested, and
 * returns it through an unchecked cast.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SearchResultViewModelFactory(
    val repository: SearchRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchResultViewModel(repository) as T
    }
}
