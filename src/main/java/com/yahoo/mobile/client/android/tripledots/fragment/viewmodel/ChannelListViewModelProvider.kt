/*
 * Factory that lets the ViewModel framework build ChannelListViewModel with its config, telemetry
 * tracker, optional user data source and search flag.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class ChannelListViewModelProvider(
        private val config: ChannelListFragmentConfig,
        private val tracker: TelemetryTracker,
        private val userDataSource: TDSUserDataSource? = null,
        private val enableSearch: Boolean
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
            modelClass: Class<T>
    ): T {
        // Any class other than ChannelListViewModel or one of its supertypes fails with
        // IllegalStateException.
        if (modelClass.isAssignableFrom(ChannelListViewModel::class.java)) {
            return ChannelListViewModel(config, tracker, userDataSource, enableSearch) as T
        } else {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
