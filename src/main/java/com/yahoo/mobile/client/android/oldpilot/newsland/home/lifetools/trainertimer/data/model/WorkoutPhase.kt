package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * The phases of a workout: one warm-up, then exercise and rest for every cycle of every session,
 * then one cool-down (the order WorkoutPreset.calculateTotalTimeInSeconds counts).
 */
enum class WorkoutPhase(@StringRes val displayNameRes: Int) {
    WARMUP(R.string.phase_time_warm),
    EXERCISE(R.string.phase_time_exercise),
    REST(R.string.phase_time_rest),
    COOLDOWN(R.string.phase_time_release);

    /** Seconds this phase lasts in [preset]. */
    fun getDuration(preset: WorkoutPreset): Int = when (this) {
        WARMUP -> preset.warmup
        EXERCISE -> preset.exercise
        REST -> preset.rest
        COOLDOWN -> preset.cooldown
    }

    companion object {
        /**
         * The phase after [currentPhase], or null when the workout is over (after the cool-down).
         * Rest follows every exercise, the last one of a session included; after the last rest of
         * the last session comes the cool-down.
         */
        fun getNextPhase(
            currentPhase: WorkoutPhase,
            currentCycle: Int,
            totalCycles: Int,
            currentSession: Int,
            totalSessions: Int
        ): WorkoutPhase? = when (currentPhase) {
            WARMUP -> EXERCISE
            EXERCISE -> REST
            REST -> if (currentCycle < totalCycles || currentSession < totalSessions) EXERCISE else COOLDOWN
            COOLDOWN -> null
        }
    }
}
