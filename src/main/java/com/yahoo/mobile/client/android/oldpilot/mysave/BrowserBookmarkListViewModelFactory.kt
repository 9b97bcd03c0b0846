/*
 * Builds a BrowserBookmarkListViewModel from the stored database for ViewModelProvider, and casts
 * it to the requested T whatever modelClass is.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserDatabase

class BrowserBookmarkListViewModelFactory(
    private val database: BrowserDatabase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BrowserBookmarkListViewModel(database) as T
    }

}
