/*
 * Lets ViewModelProvider build NewPresetViewModel with a WorkoutRepository passed in, since that
 * constructor argument cannot be supplied by default.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository

class NewPresetViewModelFactory(
    private val repository: WorkoutRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // Accepts a request for NewPresetViewModel or any of its supertypes, which makes the
            // unchecked cast hold. Any other class throws IllegalArgumentException.
            modelClass.isAssignableFrom(NewPresetViewModel::class.java) -> {
                NewPresetViewModel(repository) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
