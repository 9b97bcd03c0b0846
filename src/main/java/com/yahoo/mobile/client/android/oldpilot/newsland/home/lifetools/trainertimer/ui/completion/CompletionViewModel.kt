/*
 * Drives the workout completion screen through two StateFlows: UI state, and statistics streamed
 * from the repository. Loading starts in init, as soon as the model is created. The other methods
 * set flags in the UI state for the screen to act on. Each flag stays set until its matching clear
 * method resets it, because a StateFlow keeps its last value.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.Statistics
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository

import java.util.Calendar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CompletionViewModel(
    private val repository: WorkoutRepository,
    private val presetId: String,
    private val presetName: String,
    private val workoutStartTime: Long = System.currentTimeMillis()
) : ViewModel() {

    /**
     * Seeded with the constructor's preset name. Every update goes through copy, so fields it does
     * not touch keep their values.
     */
    private val _uiState = MutableStateFlow(CompletionUiState(
        presetName = presetName
    ))
    val uiState: StateFlow<CompletionUiState> = _uiState.asStateFlow()

    private val _statistics = MutableStateFlow<Statistics?>(null)
    val statistics: StateFlow<Statistics?> = _statistics.asStateFlow()

    init {
        loadStatistics()
    }

    private fun loadStatistics() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(isLoading = true)

                // collect suspends for as long as the flow emits. Each emission replaces the
                // statistics and ends loading. An exception from the flow lands in the catch
                // below.
                repository.getStatistics().collect { stats ->
                    _statistics.value = stats
                    _uiState.value = _uiState.value.copy(isLoading = false)
                }

            } catch (e: Exception) {
                // The exception message, which may be null, is formatted into the string resource.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = CommonModule.application.getString(R.string.load_statistics_failed, e.message)
                )
            }
        }
    }

    fun addCalendarReminder() {
        _uiState.value = _uiState.value.copy(shouldLaunchCalendar = true)
    }

    fun clearCalendarLaunchFlag() {
        _uiState.value = _uiState.value.copy(shouldLaunchCalendar = false)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    fun clearNavigation() {
        _uiState.value = _uiState.value.copy(
            navigateHome = false,
            navigateToHistory = false
        )
    }

    /**
     * Gives a window of one hour, starting one calendar day after the workout start, in the
     * default time zone. For example, a 9:00 start gives 9:00 to 10:00 the next day.
     */
    fun getNextReminderWindow(): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = workoutStartTime

        // Add 1 day to the workout start time
        calendar.add(Calendar.DAY_OF_YEAR, 1)

        val startTime = calendar.timeInMillis
        // 60 * 60 * 1000 = 3,600,000 ms, so the end is exactly one elapsed hour after the start.
        val endTime = startTime + (60 * 60 * 1000) // Add 1 hour

        return Pair(startTime, endTime)
    }

    fun navigateToHistory() {
        _uiState.value = _uiState.value.copy(navigateToHistory = true)
    }

    fun navigateToHome() {
        _uiState.value = _uiState.value.copy(navigateHome = true)
    }

    fun onCalendarIntentCompleted() {}
}
