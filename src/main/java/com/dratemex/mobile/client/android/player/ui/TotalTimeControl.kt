/*
 * Shows the media duration as "MM:SS", or "H:MM:SS" from one hour upward, and sets a
 * time-remaining content description from position and duration.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet

import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

/**
 *
 * Control which displays the total time for a given
 * {[VDMSPlayer]}.
 *
 */
public open class TotalTimeControl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PlayTimeControlView(context, attrs, defStyleAttr), IPlayerControl {

    override fun setPlaybackText(currentPositionMs: Long, durationMs: Long) {
        var s: String

        // Divide as Long first, then narrow the seconds to Int.
        val timeInSeconds = (durationMs / THOUSAND).toInt()

        // A zero or negative duration shows "00:00".
        if (timeInSeconds > ZERO) {
            val seconds = timeInSeconds % SIXTY_NUM
            val minutes = (timeInSeconds / SIXTY_NUM) % SIXTY_NUM
            // Dividing by 60 twice equals dividing by 3600: 5400000 ms gives 5400 s, 1 h, 30 min,
            // 0 s.
            val hours = (timeInSeconds / SIXTY_NUM) / SIXTY_NUM


            if (hours > ZERO) {
                s = "$hours:"
            } else {
                s = ""
            }
            // Minutes and seconds are always two digits, so the result here is "1:30:00".
            s += String.format("%02d:%02d", minutes, seconds)
        } else {
            s = "00:00"
        }

        text = s
        UIAccessibilityUtil.setContentDescriptionTimeRemaining(this, currentPositionMs, durationMs)

    }

    companion object {
        const val SIXTY_NUM = 60
        const val THIRTY_SIX_HUNDRED = 3600
        const val THOUSAND = 1000
        const val ZERO = 0
    }
}
