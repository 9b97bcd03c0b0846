/*
 * Builds MyFollowViewModel with the given follow types for a ViewModelProvider, and does not
 * consult modelClass.
 */
package com.yahoo.mobile.client.android.oldpilot.myfollow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valsatec.android.podcast.follow.model.FollowType

class MyFollowViewModelFactory(private val types: List<FollowType>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MyFollowViewModel(types = types) as T
    }
}
