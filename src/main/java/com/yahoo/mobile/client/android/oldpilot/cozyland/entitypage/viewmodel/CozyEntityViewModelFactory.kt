/*
 * Builds CozyEntityViewModel instances for ViewModelProvider, passing the stored page request,
 * because the view model needs that constructor argument.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CozyEntityViewModelFactory(
    private val pageRequest: CozyEntityPageRequest
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel > create(modelClass: Class<T>): T {
        return CozyEntityViewModel(pageRequest) as T
    }
}
