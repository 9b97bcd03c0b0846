/*
 * Factory that ignores the requested class and always builds a NewsStoryTabViewModel, cast
 * unchecked to the requested type.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NewsStoryTabViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NewsStoryTabViewModel() as T
    }
}
