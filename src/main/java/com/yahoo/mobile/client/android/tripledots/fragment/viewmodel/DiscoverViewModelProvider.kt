/*
 * Builds DiscoverViewModel for the ViewModel framework and passes it the tracker given to this
 * factory. Any requested class that DiscoverViewModel cannot be assigned to throws
 * IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class DiscoverViewModelProvider(
        private val tracker: TelemetryTracker
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            when {
                // isAssignableFrom also accepts ViewModel itself or any other supertype of
                // DiscoverViewModel.
                modelClass.isAssignableFrom(DiscoverViewModel::class.java) -> {
                    DiscoverViewModel(tracker) as T
                }
                else ->
                    throw IllegalStateException("Unsupported view model class: $modelClass")
            }

}
