/*
 * Holds the preset screen's state as Compose-observable state kept filled from the repository.
 * Creating the model starts collecting all presets and re-sorts the list on each emission.
 * Failures become a formatted error message that clearError removes. Deleting a non-default preset
 * removes it by id, then loads again.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository
import kotlinx.coroutines.launch

class PresetsViewModel(
    private val repository: WorkoutRepository,
) : ViewModel() {

    /**
     * Compose observes reads of this property, so each copy assignment below triggers
     * recomposition; only this class may replace it.
     */
    var uiState by mutableStateOf(PresetsUiState())
        private set

    init {
        loadPresets()
    }

    private fun loadPresets() {
        viewModelScope.launch {
            try {
                uiState = uiState.copy(isLoading = true, errorMessage = null)

                // Each emission replaces the whole list. A preset with createdAt 100,
                // lastModifiedAt 300 and lastStartedAt 200 sorts by 300, so it comes ahead of one
                // whose latest time is 250.
                repository.getAllPresets().collect { presets ->
                    uiState = uiState.copy(
                        // Most recently created, modified or started first
                        presets = presets.sortedByDescending { maxOf(it.createdAt, it.lastModifiedAt, it.lastStartedAt) },
                        isLoading = false
                    )
                }
            } catch (e: Exception) {
                // Exceptions thrown while collecting end up here, which keeps the last list in
                // place but turns loading off.
                uiState = uiState.copy(
                    isLoading = false,
                    errorMessage = CommonModule.application.getString(R.string.load_presets_failed, e.message)
                )
            }
        }
    }

    fun clearError() {
        uiState = uiState.copy(errorMessage = null)
    }

    fun deletePreset(preset: WorkoutPreset) {
        // Prevent deletion of default presets
        if (preset.isDefault) {
            return
        }

        viewModelScope.launch {
            try {
                repository.deletePresetById(preset.id)
                loadPresets() // Refresh the list after deletion
            } catch (e: Exception) {
                uiState = uiState.copy(
                    errorMessage = CommonModule.application.getString(R.string.delete_preset_failed, e.message)
                )
            }
        }
    }
}
