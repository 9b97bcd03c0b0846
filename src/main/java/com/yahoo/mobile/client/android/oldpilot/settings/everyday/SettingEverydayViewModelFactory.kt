/*
 * A ViewModelProvider.Factory that builds a SettingEverydayViewModel from the given data source.
 * It ignores modelClass, so the unchecked cast holds only when that view model type is requested.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.everyday

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@StabilityInferred(parameters = 0)
class SettingEverydayViewModelFactory(
    private val dataSource: SettingEverydayDataSource
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SettingEverydayViewModel(dataSource) as T
    }
}
