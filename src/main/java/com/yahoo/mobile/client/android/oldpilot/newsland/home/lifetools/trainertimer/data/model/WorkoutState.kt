package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model

import android.content.Context
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils.TimeUtils

/**
 * Where a running workout is: its preset, the phase, session and cycle (both from 1), the seconds
 * left in the phase, whether the timer runs, when it was started (epoch ms) and whether the
 * countdown is spoken.
 */
data class WorkoutState(
    val preset: WorkoutPreset,
    val currentPhase: WorkoutPhase,
    val currentSession: Int,
    val currentCycle: Int,
    val timeRemaining: Int,
    val isRunning: Boolean,
    val startTime: Long,
    val soundEnabled: Boolean = true
) {
    /** The current cycle against the preset's cycles, e.g. "3/8". */
    fun getCycleDisplayString(): String = "$currentCycle/${preset.cycles}"

    private fun nextPhase(): WorkoutPhase? = WorkoutPhase.getNextPhase(
        currentPhase = currentPhase,
        currentCycle = currentCycle,
        totalCycles = preset.cycles,
        currentSession = currentSession,
        totalSessions = preset.sessions
    )

    /**
     * Seconds left in the whole workout: what is left of this phase plus every phase still to
     * come, walked in the same order the timer moves through them.
     */
    fun calculateTotalRemainingTime(): Int {
        var total = timeRemaining
        var phase = currentPhase
        var cycle = currentCycle
        var session = currentSession
        while (true) {
            val next = WorkoutPhase.getNextPhase(phase, cycle, preset.cycles, session, preset.sessions) ?: break
            // A rest leads into the next cycle, or the first cycle of the next session.
            if (phase == WorkoutPhase.REST && next == WorkoutPhase.EXERCISE) {
                if (cycle < preset.cycles) {
                    cycle++
                } else {
                    session++
                    cycle = 1
                }
            }
            total += next.getDuration(preset)
            phase = next
        }
        return total
    }

    /** The phase that comes next and how long it lasts, or the closing words after the cool-down. */
    fun getNextPhasePreview(context: Context): String {
        val next = nextPhase() ?: return context.getString(R.string.action_well_done)
        return context.getString(next.displayNameRes) + " " + TimeUtils.formatTime(next.getDuration(preset))
    }
}
