/*
 * Builds a CurationListViewModel for the given bookmark types and casts it to the requested T,
 * whatever modelClass is.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType

class CurationListViewModelFactory(
    private val types: Set<BookmarkType>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CurationListViewModel(types) as T
    }

}
