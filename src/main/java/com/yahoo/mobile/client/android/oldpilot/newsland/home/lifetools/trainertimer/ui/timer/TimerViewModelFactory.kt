/*
 * Supplies TimerViewModel to a ViewModelProvider, passing in the repository and soundUtils this
 * factory was built with.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.SoundUtils

class TimerViewModelFactory(
    private val repository: WorkoutRepository,
    private val soundUtils: SoundUtils
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TimerViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TimerViewModel(repository, soundUtils) as T
        }
        // Any class not assignable from TimerViewModel is rejected here, so this factory serves
        // only that one view model type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
