/*
 * Supplies a ViewModelProvider with TopicRelatedArticleListViewModel instances bound to one
 * channel id; a request for a class that is not assignable from it throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TopicRelatedArticleListViewModelFactory(val channelId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TopicRelatedArticleListViewModel::class.java)) {
            return TopicRelatedArticleListViewModel(channelId) as T
        } else {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
