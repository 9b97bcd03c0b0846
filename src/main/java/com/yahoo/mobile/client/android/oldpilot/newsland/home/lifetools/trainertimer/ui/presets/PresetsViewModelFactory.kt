/*
 * Builds PresetsViewModel instances with the given repository for ViewModelProvider, rejecting any
 * other requested class.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository

class PresetsViewModelFactory(
    private val repository: WorkoutRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself, which
        // still gets a PresetsViewModel.
        if (modelClass.isAssignableFrom(PresetsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PresetsViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
