/*
 * Keeps a running earnings counter, built from a monthly salary and monthly hours, in a StateFlow
 * that is backed by SalaryPreferences. While isTimerRunning is true, a coroutine ticks once per
 * second and adds one second's worth of pay to currentEarnings. saveAppPauseTimestamp records when
 * the app pauses. On return, calculateAndUpdateBackgroundEarnings credits the missed whole seconds
 * through the companion function and restarts the tick loop if it is not active. stopTimer,
 * resetTimer and onCleared write elapsed time and earnings back to preferences.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SalaryStealerViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences = SalaryPreferences(application)
    /**
     * Must stay below preferences, because loadInitialState reads from it while the properties are
     * initialised in order.
     */
    private val _uiState = MutableStateFlow(loadInitialState())
    val uiState: StateFlow<SalaryStealerModel> = _uiState.asStateFlow()

    // 計時器 Job
    private var timerJob: Job? = null

    private fun hasValidSalary(): Boolean {
        return preferences.hasValidSalarySettings()
    }

    private fun loadInitialState(): SalaryStealerModel {
        return SalaryStealerModel(
            monthlySalary = preferences.getMonthlySalary(),
            monthlyHours = preferences.getMonthlyHours(),
            currentEarnings = preferences.getCurrentEarnings(),
            isTimerRunning = preferences.getTimerRunningState(),
            elapsedTimeInSeconds = preferences.getElapsedTime()
        )
    }


    fun setSalarySettings(
        salary: Double,
        monthlyHours: Double,
    ) {
        // Out-of-range input is clamped, not rejected. A salary of 0 becomes 1.0, and 800 hours
        // becomes 744, which is 31 × 24.
        val validatedSalary = salary.coerceIn(1.0, 1000000.0)
        val validatedHours = monthlyHours.coerceIn(1.0, 744.0)

        preferences.apply {
            saveMonthlySalary(validatedSalary)
            saveMonthlyHours(validatedHours)
        }

        // Earnings and the timer are left as they are, so a running loop uses the new rate from
        // its next tick.
        _uiState.value =
            _uiState.value.copy(
                monthlySalary = validatedSalary,
                monthlyHours = validatedHours,
            )
    }

    fun getFormattedCurrentEarnings(): String {
        return SalaryStealerModel.formatCurrency(_uiState.value.currentEarnings)
    }

    private fun updateTimer() {
        val currentState = _uiState.value
        // Adds nothing once the flag is false, so no tick counts after a stop.
        if (!currentState.isTimerRunning) return

        val newElapsedSeconds = currentState.elapsedTimeInSeconds + 1
        val newEarnings = currentState.currentEarnings + currentState.getPerSecondEarnings()

        _uiState.value = currentState.copy(
            currentEarnings = newEarnings,
            elapsedTimeInSeconds = newElapsedSeconds
        )
    }

    /**
     * Cancels any existing job first, so only one loop adds earnings; a second loop would double
     * the rate.
     */
    private fun restartTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (_uiState.value.isTimerRunning) {
                delay(1000)
                updateTimer()
            }
        }
    }

    fun startTimer() {
        // The early return keeps a second loop from starting, because this method does not cancel
        // timerJob.
        if (_uiState.value.isTimerRunning) return

        _uiState.value = _uiState.value.copy(isTimerRunning = true)
        preferences.saveTimerRunningState(true)

        // The first increment lands one second after the start, not immediately.
        timerJob = viewModelScope.launch {
            while (_uiState.value.isTimerRunning) {
                delay(1000)
                updateTimer()
            }
        }
    }

    fun stopTimer() {
        timerJob?.cancel()
        _uiState.value = _uiState.value.copy(isTimerRunning = false)
        preferences.saveTimerRunningState(false)
        saveCurrentState()
    }

    /**
     * Stops first, so the loop cannot add a tick after the counters are zeroed.
     */
    fun resetTimer() {
        stopTimer()
        _uiState.value =
            _uiState.value.copy(
                currentEarnings = 0.0,
                isTimerRunning = false,
                elapsedTimeInSeconds = 0,
            )
        saveCurrentState()
    }

    fun saveCurrentState() {
        val currentState = _uiState.value
        preferences.saveElapsedTime(currentState.elapsedTimeInSeconds)
        preferences.saveCurrentEarnings(currentState.currentEarnings)
    }

    override fun onCleared() {
        timerJob?.cancel()
        saveCurrentState()
        super.onCleared()
    }

    companion object {
        /**
         * Works from preferences alone, without a ViewModel instance. It returns false when the
         * timer is off or the settings are invalid. For salary 36000 and 100 hours, the rate is
         * 36000 / 360000 = 0.1 per second, so 90 seconds away adds 9.0.
         */
        fun updateEarningsInBackgroundIfAvailable(): Boolean {
            val preferences = SalaryPreferences(CommonModule.application)

            // 檢查計時器是否在運行
            if (!preferences.getTimerRunningState()) {
                return false
            }

            // 再次確認有有效的薪資設定
            if (!preferences.hasValidSalarySettings()) {
                return false
            }

            val pauseTimestamp = preferences.getPauseTimestamp()
            val currentTimestamp = System.currentTimeMillis()
            // Integer division drops the leftover milliseconds, so 1999 ms counts as 1 second.
            val secondsSinceLastUpdate = (currentTimestamp - pauseTimestamp) / 1000

            val perSecondEarnings = preferences.getMonthlySalary() / (preferences.getMonthlyHours() * 3600)
            val newEarnings = secondsSinceLastUpdate * perSecondEarnings

            val totalElapsedTime = preferences.getElapsedTime() + secondsSinceLastUpdate
            val totalEarnings = preferences.getCurrentEarnings() + newEarnings

            preferences.saveElapsedTime(totalElapsedTime)
            preferences.saveCurrentEarnings(totalEarnings)

            // 更新暫停時間戳
            preferences.savePauseTimestamp(System.currentTimeMillis())

            return true
        }
    }

    /**
     * The timestamp is written only while running, because the background credit is applied only
     * when the stored running flag is true.
     */
    fun saveAppPauseTimestamp() {
        if (_uiState.value.isTimerRunning) {
            preferences.savePauseTimestamp(System.currentTimeMillis())
        }
    }

    fun calculateAndUpdateBackgroundEarnings() {
        val currentState = _uiState.value

        // 如果計時器在運行但沒有有效的薪資設定，則停止計時器
        if (currentState.isTimerRunning && !hasValidSalary()) {
            stopTimer()
            return
        }

        val wasUpdated = SalaryStealerViewModel.updateEarningsInBackgroundIfAvailable()

        if (wasUpdated) {
            // Copies the state captured before the companion call and takes elapsed time and
            // earnings from the values it just saved.
            _uiState.value = currentState.copy(
                elapsedTimeInSeconds = preferences.getElapsedTime(),
                currentEarnings = preferences.getCurrentEarnings()
            )

            // 重新啟動計時器
            if (timerJob?.isActive != true) {
                // Restarts only when no job is active, which avoids two loops both adding
                // earnings.
                restartTimer()
            }
        }
    }

}
