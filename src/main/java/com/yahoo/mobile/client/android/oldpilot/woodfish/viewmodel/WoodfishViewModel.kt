/*
 * Holds the woodfish screen state as a StateFlow seeded from saved preferences, and turns each tap
 * into a count increment, a sound, a vibration and short-lived floating text. Every setter writes
 * the preference first and then updates the state. Auto tap is a single coroutine loop that calls
 * onTap at the configured interval. It runs only while the activity is resumed, the home page is
 * shown and auto mode is on, so onResume, onPause, navigateTo and setTapMode start or stop it.
 * onCleared cancels the loop and releases the sound pool.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.viewmodel

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.oldpilot.woodfish.data.FloatingText
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.Page
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.TapMode
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishPreferencesHelper
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishStyle
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishUiState
import com.yahoo.mobile.client.android.oldpilot.woodfish.util.SoundEffects
import com.yahoo.mobile.client.share.logging.Log

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class WoodfishViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the running auto-tap loop, or null. startAutoTapIfNeed stops the old loop before
     * launching a new one, so at most one loop runs.
     */
    private var autoTapJob: Job? = null
    /**
     * Changed only by onResume and onPause. It starts false, so no auto tap happens before the
     * first onResume.
     */
    private var isActivityResumed = false

    private val woodfishPreferencesHelper = WoodfishPreferencesHelper(application)
    private val soundEffects = SoundEffects(application)

    /**
     * Declared after woodfishPreferencesHelper because loadInitialState reads from it while the
     * ViewModel is being constructed.
     */
    private val _uiState =
        MutableStateFlow(
            loadInitialState()
        )

    val uiState: StateFlow<WoodfishUiState> = _uiState.asStateFlow()

    // These values will be used to determine if the state has changed since the beginning of the
    // session.
    private val initialTapCount = _uiState.value.tapCount

    private val initialStyle = _uiState.value.woodfishStyle

    /**
     * Gives each tap a unique, increasing ID. The ID is used as the animation key and also to find
     * and remove that tap's floating text.
     */
    private val tapIdCounter = AtomicLong(0)

    /**
     * Looked up on first use, so the system service is never fetched unless a vibration is
     * triggered.
     */
    private val vibrator: Vibrator by lazy {
        createSystemVibrator(application)
    }

    private fun loadInitialState(): WoodfishUiState = WoodfishUiState(
        tapCount = woodfishPreferencesHelper.getDailyTapCount(),
        woodfishStyle = woodfishPreferencesHelper.getWoodfishStyle(),
        tapMode = woodfishPreferencesHelper.getTapMode(),
        autoTapIntervalSeconds = woodfishPreferencesHelper.getAutoTapInterval(),
        soundEnabled = woodfishPreferencesHelper.getSoundEnabled(),
        vibrationEnabled = woodfishPreferencesHelper.getVibrationEnabled(),
        showTapText = woodfishPreferencesHelper.getShowTapText(),
        tapText = woodfishPreferencesHelper.getTapText(),
        showOnboarding = !woodfishPreferencesHelper.hasSeenOnboarding()
    )

    // Logic to see if the automatic tap actually should happen. Requires:
    // 1. The activity is currently in the foreground.
    // 2. The user is viewing the Home page.
    // 3. The user has switched to auto tap mode
    private val shouldAutoTap: Boolean
        get() = isActivityResumed &&
            _uiState.value.currentPage == Page.HOME &&
            _uiState.value.tapMode == TapMode.AUTO

    /**
     * Returns early unless shouldAutoTap holds. With forceRestart false, a loop that is already
     * active is kept. With true, the loop is cancelled and relaunched so a new interval takes
     * effect at once.
     */
    private fun startAutoTapIfNeed(forceRestart: Boolean = false) {
        if (!shouldAutoTap) return

        if (!forceRestart && autoTapJob?.isActive == true) {
            return
        }

        stopAutoTap()

        autoTapJob = viewModelScope.launch {
            while (true) {
                // The interval is read again on every pass, for example 1.5 seconds gives 1500 ms.
                // The condition is checked after the delay because the page, mode or resume state
                // may have changed while waiting.
                val intervalMs = (_uiState.value.autoTapIntervalSeconds * 1000).toLong()
                delay(intervalMs)

                if (shouldAutoTap) {
                    onTap()
                }
            }
        }
    }

    private fun stopAutoTap() {
        autoTapJob?.cancel()
        autoTapJob = null
    }

    private fun triggerVibration(durationMillis: Long) {
        // Exceptions from the vibrator are logged, not thrown, so a tap still completes when
        // vibration fails.
        try {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        durationMillis.coerceAtLeast(1L),
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            }
        } catch (e: Exception) {
            Log.e(
                TAG,
                "Error while vibrating",
                e
            )
        }
    }

    fun dismissOnboarding() {
        woodfishPreferencesHelper.setOnboardingSeen()
        _uiState.update { it.copy(showOnboarding = false) }
    }

    /**
     * Compares only the tap count and style against the values loaded at construction; other
     * settings are ignored.
     */
    fun hasStateChanged(): Boolean = _uiState.value.tapCount != initialTapCount ||
        _uiState.value.woodfishStyle != initialStyle

    // Switches the current page; auto tap only keeps running on the home page.
    fun navigateTo(page: Page) {
        if (page != Page.HOME) {
            stopAutoTap()
        }

        _uiState.update { it.copy(currentPage = page) }

        // Starts the loop only when all auto-tap conditions hold; a loop that is already running
        // is left alone.
        startAutoTapIfNeed()
    }

    override fun onCleared() {
        super.onCleared()
        stopAutoTap()
        // Frees the pool's audio resources; any play call after this does nothing.
        soundEffects.release()
    }

    fun onPause() {
        isActivityResumed = false
        stopAutoTap()
    }

    fun onResume() {
        isActivityResumed = true
        startAutoTapIfNeed()
    }

    fun onTap() {
        val currentState = _uiState.value
        // Update the daily tap count and save it.
        val newTapCount = currentState.tapCount + 1
        // Computed from the snapshot read above and saved before the state is updated.
        woodfishPreferencesHelper.saveDailyTapCount(newTapCount)

        // Play woodfish tap sound if sound is on.
        if (currentState.soundEnabled) {
            // CLASSIC plays the woodfish_classic sample, JADE plays woodfish_jade and CARVED plays
            // woodfish_carved, whatever the method names suggest.
            when (currentState.woodfishStyle) {
                WoodfishStyle.CLASSIC -> soundEffects.playBellSound()
                WoodfishStyle.JADE -> soundEffects.playDeepWoodenSound()
                WoodfishStyle.CARVED -> soundEffects.playWoodfishTap()
            }
        }
        // Trigger the phone's vibration.
        if (currentState.vibrationEnabled) {
            triggerVibration(35L)
        }
        // A new ID is taken even when no text is added, so tapAnimationId changes on every tap.
        val newTapId = tapIdCounter.incrementAndGet()
        val newFloatingTexts =
            if (currentState.showTapText &&
                currentState.tapText.isNotBlank()
            ) {
                // Blank text adds nothing. If two texts are still showing, a third is appended,
                // and each one is later removed by its own ID.
                currentState.floatingTexts + FloatingText(newTapId, currentState.tapText)
            } else {
                currentState.floatingTexts
            }
        _uiState.update {
            it.copy(
                tapCount = newTapCount,
                tapAnimationId = newTapId,
                floatingTexts = newFloatingTexts
            )
        }
        // Launch a new coroutine that removes this tap's floating text after a short delay.
        viewModelScope.launch {
            // After 800 ms only this tap's entry is filtered out of the latest state, so texts
            // from taps made in the meantime stay.
            delay(800L)
            _uiState.update { state ->
                state.copy(floatingTexts = state.floatingTexts.filter { it.id != newTapId })
            }
        }
    }

    fun setAutoTapInterval(interval: Float) {
        woodfishPreferencesHelper.saveAutoTapInterval(interval)
        _uiState.update { it.copy(autoTapIntervalSeconds = interval) }
        // Restarts only a loop that is running. If auto tap is stopped, the interval is just
        // stored and used at the next start.
        if (autoTapJob?.isActive == true) {
            startAutoTapIfNeed(forceRestart = true)
        }
    }

    fun setShowTapText(enabled: Boolean) {
        woodfishPreferencesHelper.saveShowTapText(enabled)
        _uiState.update { it.copy(showTapText = enabled) }
    }

    fun setSoundEnabled(enabled: Boolean) {
        woodfishPreferencesHelper.saveSoundEnabled(enabled)
        _uiState.update { it.copy(soundEnabled = enabled) }
    }

    fun setTapMode(mode: TapMode) {
        woodfishPreferencesHelper.saveTapMode(mode)
        _uiState.update { it.copy(tapMode = mode) }
        // Choosing AUTO starts the loop only if the activity is resumed and the home page is
        // shown; any other mode cancels it.
        if (mode == TapMode.AUTO) {
            startAutoTapIfNeed()
        } else {
            stopAutoTap()
        }
    }

    fun setTapText(text: String) {
        woodfishPreferencesHelper.saveTapText(text)
        _uiState.update { it.copy(tapText = text) }
    }

    fun setVibrationEnabled(enabled: Boolean) {
        woodfishPreferencesHelper.saveVibrationEnabled(enabled)
        _uiState.update { it.copy(vibrationEnabled = enabled) }
        if (enabled) {
            // A short pulse confirms that vibration is now on; nothing fires when it is turned
            // off.
            triggerVibration(20L)
        }
    }

    fun setWoodfishStyle(style: WoodfishStyle) {
        woodfishPreferencesHelper.saveWoodfishStyle(style)
        _uiState.update { it.copy(woodfishStyle = style) }
        // Reads the state just updated, so the feedback pulse follows the current vibration
        // setting.
        if (_uiState.value.vibrationEnabled) {
            triggerVibration(20L)
        }
    }

    companion object {
        private const val TAG = "WoodfishViewModel"

        /**
         * On API 31 (S) and later the default vibrator comes from VibratorManager; older versions
         * use the deprecated VIBRATOR_SERVICE.
         */
        private fun createSystemVibrator(application: Application): Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                application.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }
}
