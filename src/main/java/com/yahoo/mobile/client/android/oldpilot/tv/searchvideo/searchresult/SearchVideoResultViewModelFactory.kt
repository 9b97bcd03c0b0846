/*
 * Builds SearchVideoResultViewModel from the given repository whatever modelClass is requested,
 * using an unchecked cast, so it suits only that view model.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SearchVideoResultViewModelFactory(
    val repository: SearchVideoRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SearchVideoResultViewModel(repository) as T
    }
}
