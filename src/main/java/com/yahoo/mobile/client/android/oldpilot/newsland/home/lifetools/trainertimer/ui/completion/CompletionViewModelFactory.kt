/*
 * Builds CompletionViewModel with its repository, preset and start time, because the view model
 * needs constructor arguments. Any other requested class is rejected with an
 * IllegalArgumentException.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository

class CompletionViewModelFactory(
    private val repository: WorkoutRepository,
    private val presetId: String,
    private val presetName: String,
    private val workoutStartTime: Long = System.currentTimeMillis()
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype, such as ViewModel itself.
        if (modelClass.isAssignableFrom(CompletionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CompletionViewModel(repository, presetId, presetName, workoutStartTime) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
