/*
 * Runs an interval workout timer: initializeTimer builds a running WorkoutState at the warmup
 * phase and starts a one-second coroutine loop that counts timeRemaining down, speaks cues through
 * soundUtils and hands off to moveToNextPhase when a phase reaches zero. Ticks, phase changes and
 * play/pause changes are published through workoutState and pushed to TimerService's notification,
 * while one-shot navigation, dialog and completion flags live in a separate uiState flow.
 * Play/pause, skip and sound calls edit the same workoutState the loop reads on every tick, so
 * they take effect on its next iteration. When no next phase exists, completeWorkout saves the
 * result through the repository and stops the loop.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPhase
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutState
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.service.TimerService
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.SoundUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class TimerViewModel(
    private val repository: WorkoutRepository,
    private val soundUtils: SoundUtils
) : AndroidViewModel(CommonModule.application), DefaultLifecycleObserver {

    private val _workoutState = MutableStateFlow<WorkoutState?>(null)
    val workoutState: StateFlow<WorkoutState?> = _workoutState.asStateFlow()

    private val _uiState = MutableStateFlow(TimerUiState())
    val uiState: StateFlow<TimerUiState> = _uiState.asStateFlow()

    private var timerJob: Job? = null

    /**
     * Guards completeWorkout so the repository save and completion flags happen once per
     * initializeTimer call, even if the loop or skipPhase reaches the end again.
     */
    private var workoutCompleted = false

    fun initializeTimer(preset: WorkoutPreset) {
        // Start workout at WARMUP session 1 cycle 1
        workoutCompleted = false
        val state = WorkoutState(
            preset = preset,
            currentPhase = WorkoutPhase.WARMUP,
            currentSession = 1,
            currentCycle = 1,
            timeRemaining = preset.warmup,
            isRunning = true,
            startTime = System.currentTimeMillis()
        )
        _workoutState.value = state

        // Update last started at
        viewModelScope.launch {
            // Runs in its own coroutine, so the timer starts at once without waiting for this
            // write.
            repository.updateLastStartedAt(
                preset.id,
                Clock.System.now().toEpochMilliseconds()
            )
        }

        startTimer()
    }

    /**
     * Cancels any earlier loop first so only one coroutine decrements the state; the loop ends by
     * break only when workoutState is null, otherwise by cancellation.
     */
    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                val currentState = _workoutState.value ?: break

                // While paused the loop polls every 100 ms instead of ticking, so resuming takes
                // effect within about a tenth of a second and nothing is spoken meanwhile.
                if (!currentState.isRunning) {
                    delay(100)
                    continue
                }

                // Handle TTS announcements
                handleCountdownVoice(currentState)

                // The first tick runs at once, so with warmup 5 the value goes 4, 3, 2, 1, 0 at 0
                // to 4 seconds and the next phase starts at 5 seconds; moveToNextPhase sets the
                // new duration without decrementing it.
                if (currentState.timeRemaining <= 0) {
                    moveToNextPhase(currentState)
                } else {
                    val newState = currentState.copy(
                        timeRemaining = currentState.timeRemaining - 1
                    )
                    _workoutState.value = newState
                    updateServiceNotification(newState)
                }

                delay(1000)
            }
        }
    }

    private fun handleCountdownVoice(state: WorkoutState) {
        if (!state.soundEnabled || !state.isRunning) return

        val timeRemaining = state.timeRemaining

        when (timeRemaining) {
            1 -> {
                // 1 second left: Announce next phase
                val announcement = getActionWord(state)
                soundUtils.speak(announcement)
            }
            3, 2, 4 -> {
                // Count down: 4 seconds left (3 spoken), 3 seconds left (2 spoken), 2 seconds left (1 spoken)
                soundUtils.speakCountdown(state.timeRemaining - 1)
            }
        }
    }

    /**
     * Returns a string resource cue keyed on the phase that is ending, spoken one second before it
     * ends; WARMUP and REST share the same cue.
     */
    private fun getActionWord(state: WorkoutState): String {
        return when (state.currentPhase) {
            WorkoutPhase.WARMUP -> CommonModule.application.getString(R.string.action_go)
            WorkoutPhase.EXERCISE -> CommonModule.application.getString(R.string.action_rest)
            WorkoutPhase.REST -> CommonModule.application.getString(R.string.action_go)
            WorkoutPhase.COOLDOWN -> {
                // Check if this will end the workout or start a new set
                // If currentSession < sessions, we'll start a new set, otherwise workout ends
                if (state.currentSession < state.preset.sessions) {
                    CommonModule.application.getString(R.string.action_next_set)
                } else {
                    CommonModule.application.getString(R.string.action_well_done)
                }
            }
        }
    }

    /**
     * getNextPhase decides which phase follows; this method then recomputes the session and cycle
     * counters from the phase just finished and resets timeRemaining to the next phase's duration.
     * Example with 3 cycles and 2 sessions: finishing REST at cycle 2 gives cycle 3, and finishing
     * REST at cycle 3 of session 1 gives session 2, cycle 1.
     */
    private fun moveToNextPhase(currentState: WorkoutState) {
        val nextPhase = WorkoutPhase.getNextPhase(
            currentPhase = currentState.currentPhase,
            currentCycle = currentState.currentCycle,
            totalCycles = currentState.preset.cycles,
            currentSession = currentState.currentSession,
            totalSessions = currentState.preset.sessions
        )

        // A null phase means the workout has no further phase, so completeWorkout stops the loop
        // instead of a new phase being published.
        if (nextPhase == null) {
            // Workout complete
            completeWorkout(currentState)
            return
        }

        // Update cycle and session if needed
        val newSession: Int
        val newCycle: Int

        when (currentState.currentPhase) {
            WorkoutPhase.WARMUP -> {
                // Keep same session and cycle
                newSession = currentState.currentSession
                newCycle = currentState.currentCycle
            }
            WorkoutPhase.EXERCISE -> {
                // Keep same cycle
                if (currentState.currentCycle < currentState.preset.cycles) {
                    newSession = currentState.currentSession
                    newCycle = currentState.currentCycle
                } else {
                    // We just finished the last exercise, show cycles as completed
                    newSession = currentState.currentSession
                    newCycle = currentState.preset.cycles
                }
            }
            WorkoutPhase.REST -> {
                // Just finished a Rest
                if (currentState.currentCycle < currentState.preset.cycles) {
                    // Start next cycle
                    newSession = currentState.currentSession
                    newCycle = currentState.currentCycle + 1
                } else {
                    // All cycles done in this set
                    if (currentState.currentSession < currentState.preset.sessions) {
                        // Start new session at its first cycle
                        newSession = currentState.currentSession + 1
                        newCycle = 1
                    } else {
                        // All sessions done, keep current values
                        newSession = currentState.currentSession
                        newCycle = currentState.currentCycle
                    }
                }
            }
            WorkoutPhase.COOLDOWN -> {
                // Keep same session and cycle
                newSession = currentState.currentSession
                newCycle = currentState.currentCycle
            }
        }

        // The copy keeps isRunning and soundEnabled, so a skip made while paused lands on the next
        // phase still paused.
        val newState = currentState.copy(
            currentPhase = nextPhase,
            currentSession = newSession,
            currentCycle = newCycle,
            timeRemaining = nextPhase.getDuration(currentState.preset)
        )

        _workoutState.value = newState
        updateServiceNotification(newState)
    }

    private fun completeWorkout(state: WorkoutState) {
        if (workoutCompleted) return
        workoutCompleted = true
        _workoutState.value = state.copy(isRunning = false)
        // This coroutine is a child of viewModelScope, not of timerJob, so cancelling timerJob
        // below does not stop the save or the uiState update that follows it.
        viewModelScope.launch {
            val totalTime = state.preset.calculateTotalTimeInSeconds()
            repository.completeWorkout(
                preset = state.preset,
                completedSessions = state.currentSession,
                totalDurationSeconds = totalTime
            )

            // totalDuration is in milliseconds and comes from the preset's total rather than from
            // startTime: 300 seconds becomes 300000.
            _uiState.value = _uiState.value.copy(
                isWorkoutCompleted = true,
                completedSessions = state.currentSession,
                totalDuration = (totalTime * 1000).toLong()
            )
        }
        // When called from the loop, the cancel takes effect at the loop's next delay, so no
        // further tick runs.
        timerJob?.cancel()
    }

    /**
     * Sends the counters and the phase's localized name to TimerService, so the notification
     * mirrors what the screen shows.
     */
    private fun updateServiceNotification(state: WorkoutState) {
        val context = getContext()
        TimerService.updateState(
            context,
            currentSession = state.currentSession,
            totalSessions = state.preset.sessions,
            currentCycle = state.currentCycle,
            totalCycles = state.preset.cycles,
            remainingTime = state.timeRemaining,
            phase = context.getString(state.currentPhase.displayNameRes),
            isRunning = state.isRunning
        )
    }

    private fun getContext(): Context {
        return getApplication()
    }

    fun togglePlayPause() {
        val currentState = _workoutState.value ?: return
        val newIsRunning = !currentState.isRunning
        val newState = currentState.copy(isRunning = newIsRunning)
        _workoutState.value = newState

        // Announce Pause/Resume to user
        if (currentState.soundEnabled) {
            if (!newIsRunning) {
                // Pausing
                val announcement = CommonModule.application.getString(R.string.speech_pause)
                soundUtils.speak(announcement)
            } else {
                // Resuming
                val announcement = CommonModule.application.getString(R.string.speech_resume)
                soundUtils.speak(announcement)
            }
        }

        // If we're starting the timer and it's not running, restart it
        if (newIsRunning && (timerJob == null || !timerJob!!.isActive)) {
            startTimer()
        }

        updateServiceNotification(newState)
    }

    /**
     * Forces the current phase to end now by passing timeRemaining 0, which also works while
     * paused; in the final phase this completes the workout.
     */
    fun skipPhase() {
        val currentState = _workoutState.value ?: return

        // Stop current TTS immediately
        soundUtils.stop()

        moveToNextPhase(currentState.copy(timeRemaining = 0))
    }

    fun requestGoBack() {
        // If timer has been initialized (workout started), show dialog to confirm going back
        if (_workoutState.value != null) {
            _uiState.value = _uiState.value.copy(showBackConfirmation = true)
        } else {
            // Timer hasn't started yet, just go back
            goBack()
        }
    }

    fun confirmGoBack() {
        // Close dialog and go back
        _uiState.value = _uiState.value.copy(showBackConfirmation = false)
        goBack()
    }

    fun cancelGoBack() {
        // Just close the dialog
        _uiState.value = _uiState.value.copy(showBackConfirmation = false)
    }

    fun toggleSound() {
        val currentState = _workoutState.value ?: return
        val newSoundEnabled = !currentState.soundEnabled
        // The loop reads soundEnabled on each tick, so cues stop from the next tick onward, while
        // stop() silences one already speaking.
        _workoutState.value = currentState.copy(soundEnabled = newSoundEnabled)

        // Stop TTS if sound is turned off
        if (!newSoundEnabled) {
            soundUtils.stop()
        }
    }

    fun navigateToCompletion() {
        _uiState.value = _uiState.value.copy(navigateToCompletion = true)
    }

    /**
     * Resets both one-shot navigation flags so a collector does not navigate again on the same
     * value.
     */
    fun clearNavigation() {
        _uiState.value = _uiState.value.copy(navigateBack = false, navigateToCompletion = false)
    }

    /**
     * These callbacks fire only while the view model is registered as an observer of a lifecycle;
     * resuming refreshes the notification but does not restart the timer.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refresh the service notification
        val currentState = _workoutState.value ?: return
        updateServiceNotification(currentState)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Pause the timer when screen is not in focus
        val currentState = _workoutState.value ?: return
        // Leaves the state alone when already paused, so pausing twice does not resend the
        // notification.
        if (currentState.isRunning) {
            val newState = currentState.copy(isRunning = false)
            _workoutState.value = newState
            updateServiceNotification(newState)
        }
    }

    /**
     * Cancels the loop and speech before setting navigateBack, so no tick or cue runs after the
     * screen leaves; the workout state itself is kept.
     */
    private fun goBack() {
        timerJob?.cancel()
        soundUtils.stop()
        _uiState.value = _uiState.value.copy(navigateBack = true)
    }

    /**
     * Final cleanup when the view model is discarded, covering exits that never pass through
     * goBack.
     */
    override fun onCleared() {
        super.onCleared()
        timerJob?.cancel()
        soundUtils.stop()
    }
}
