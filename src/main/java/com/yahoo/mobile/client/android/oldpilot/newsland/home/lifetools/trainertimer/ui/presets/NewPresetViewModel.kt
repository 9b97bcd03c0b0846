/*
 * Holds the create/edit form for a workout preset as one observable Compose state value, which
 * every method replaces with a modified copy. It starts in create mode; loadPresetForEdit switches
 * it to edit mode, so that call must come before savePreset when editing. The adjust methods clamp
 * each duration or count into a fixed range. savePreset builds a WorkoutPreset from the form, then
 * updates or inserts it through the repository inside viewModelScope, tracking isLoading and
 * errorMessage as it goes.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets

import android.content.Context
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
import kotlinx.datetime.Clock

class NewPresetViewModel(
    private val repository: WorkoutRepository
) : ViewModel() {

    /**
     * Because the setter is private, only this class changes the form, and each change swaps in a
     * whole new copy for the UI to observe.
     */
    var uiState by mutableStateOf(NewPresetUiState())
        private set
    /**
     * When this is non-null the form is in edit mode, and this preset's id, createdAt and
     * lastStartedAt are carried into the saved record.
     */
    private var editingPreset: WorkoutPreset? = null

    val isEditMode: Boolean
        get() = editingPreset != null

    /**
     * Overwrites every form field. isNotBlank already treats whitespace-only names as blank, so
     * this matches the gate in updateName.
     */
    fun loadPresetForEdit(preset: WorkoutPreset) {
        editingPreset = preset
        uiState = uiState.copy(
            name = preset.name,
            warmup = preset.warmup,
            exercise = preset.exercise,
            rest = preset.rest,
            cooldown = preset.cooldown,
            cycles = preset.cycles,
            sessions = preset.sessions,
            isSaveEnabled = preset.name.isNotBlank()
        )
    }

    fun updateName(name: String) {
        uiState = uiState.copy(
            name = name,
            isSaveEnabled = name.trim().isNotBlank()
        )
    }

    /**
     * Warmup stays within 5..600. For example, warmup 10 with increment -10 gives 0, which is
     * raised to 5.
     */
    fun adjustWarmup(increment: Int) {
        uiState = uiState.copy(warmup = adjustValue(uiState.warmup, increment, 5, 600))
    }

    fun adjustExercise(increment: Int) {
        uiState = uiState.copy(exercise = adjustValue(uiState.exercise, increment, 5, 600))
    }

    /**
     * Rest is the only duration allowed to reach 0.
     */
    fun adjustRest(increment: Int) {
        uiState = uiState.copy(rest = adjustValue(uiState.rest, increment, 0, 600))
    }

    fun adjustCooldown(increment: Int) {
        uiState = uiState.copy(cooldown = adjustValue(uiState.cooldown, increment, 5, 600))
    }

    /**
     * Cycles and sessions are both held to 1..30.
     */
    fun adjustCycles(increment: Int) {
        uiState = uiState.copy(cycles = adjustValue(uiState.cycles, increment, 1, 30))
    }

    fun adjustSessions(increment: Int) {
        uiState = uiState.copy(sessions = adjustValue(uiState.sessions, increment, 1, 30))
    }

    fun getTitle(): String {
        return if (isEditMode) CommonModule.application.getString(R.string.edit_preset_title) else
            CommonModule.application.getString(R.string.new_preset_title)
    }

    /**
     * Warmup and cooldown count once, while exercise plus rest repeats cycles × sessions times.
     * With warmup 60, exercise 30, rest 10, 8 cycles, 2 sessions and cooldown 60: 40 × 8 = 320, ×
     * 2 = 640, and 640 + 60 + 60 = 760.
     */
    fun getTotalTimeInSeconds(): Int {
        val singleCycleTime = uiState.exercise + uiState.rest
        val exerciseTime = singleCycleTime * uiState.cycles
        val totalSetsTime = uiState.warmup + (exerciseTime * uiState.sessions)
        return totalSetsTime + uiState.cooldown
    }

    fun getPresetSummary(context: Context): String {
        return context.getString(
            R.string.phase_time_detail,
            uiState.cycles,
            uiState.sessions
        )
    }

    fun savePreset(onSuccess: () -> Unit) {
        // Stops a blank name from ever reaching the repository.
        if (!uiState.isSaveEnabled) return

        viewModelScope.launch {
            try {
                // Clears the previous error before the new attempt.
                uiState = uiState.copy(isLoading = true, errorMessage = null)

                // One timestamp serves as lastModifiedAt and, for a new preset, as createdAt too.
                val now = kotlinx.datetime.Clock.System.now().toEpochMilliseconds()
                val preset = WorkoutPreset(
                    id = editingPreset?.id ?: generateId(),
                    name = uiState.name.trim(),
                    warmup = uiState.warmup,
                    exercise = uiState.exercise,
                    rest = uiState.rest,
                    cooldown = uiState.cooldown,
                    cycles = uiState.cycles,
                    sessions = uiState.sessions,
                    createdAt = editingPreset?.createdAt ?: now,
                    lastModifiedAt = now,
                    lastStartedAt = editingPreset?.lastStartedAt ?: 0L,
                    isDefault = false
                )

                if (isEditMode) {
                    repository.updatePreset(preset)
                } else {
                    repository.insertPreset(preset)
                }

                uiState = uiState.copy(isLoading = false)
                // Runs only if the repository call returns without throwing. On an exception,
                // loading ends and the error shows, falling back to the save_failed string when
                // the exception has no message.
                onSuccess()
            } catch (e: Exception) {
                uiState = uiState.copy(
                    isLoading = false,
                    errorMessage = e.message ?: CommonModule.application.getString(R.string.save_failed)
                )
            }
        }
    }

    /**
     * The id is the current epoch millisecond written as a decimal string.
     */
    private fun generateId(): String {
        return Clock.System.now().toEpochMilliseconds().toString()
    }

    // Clamps current + increment into [min, max].
    private fun adjustValue(current: Int, increment: Int, min: Int, max: Int): Int {
        // For example, current 28, increment 5, bounds 1..30: 33 becomes min(30, 33) = 30, then
        // max(1, 30) = 30.
        val newValue = current + increment
        return Math.max(min, Math.min(max, newValue))
    }
}
