/*
 * Builds TabComposeViewModel with the stored tab config, tab host config and optional data-loaded
 * callback, passing these as constructor arguments.
 */
package com.yahoo.mobile.client.android.mbox.compose.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig

internal class TabComposeViewModelProvider(private val tabConfig: MboxTabConfig,
                                           private val tabHostConfig: MboxTabHostConfig,
                                           private val onDataLoaded: (() -> Unit)?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that TabComposeViewModel can be assigned to gets one, so a supertype request
        // also succeeds, while other classes fail through error().
        if (modelClass.isAssignableFrom(TabComposeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TabComposeViewModel(tabConfig, tabHostConfig, onDataLoaded) as T
        }

        error("Unsupported view model class: $modelClass")
    }
}
