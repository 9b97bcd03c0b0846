/*
 * Shows the playback position as "MM:SS", or "H:MM:SS" from one hour upward, and sets a
 * time-remaining content description from the position and duration.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet

import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

/**
 *
 * Control which displays the "played time" for a given
 * {[VDMSPlayer]}.
 *
 */
public open class TimeWatchedControl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PlayTimeControlView(context, attrs, defStyleAttr), IPlayerControl {


    override fun setPlaybackText(currentPositionMs: Long, durationMs: Long) {
        var s: String

        // Truncates to whole seconds, so 999 ms and any negative position both show "00:00".
        val timeInSeconds = (currentPositionMs / THOUSAND).toInt()

        if (timeInSeconds > ZERO) {
            val seconds = timeInSeconds % SIXTY_NUM
            val minutes = (timeInSeconds / SIXTY_NUM) % SIXTY_NUM
            // Hours are not padded or wrapped: 3725 s gives 1 h, 2 min, 5 s and the text
            // "1:02:05".
            val hours = timeInSeconds / THIRTY_SIX_HUNDRED


            if (hours > ZERO) {
                s = hours.toString() + ":" +
                        String.format("%02d:%02d", minutes, seconds)
            } else {
                s = String.format("%02d:%02d", minutes, seconds)
            }
        } else {
            s = "00:00"
        }

        text = s
        // The description is set from both values even though the visible text uses only the
        // position.
        UIAccessibilityUtil.setContentDescriptionTimeRemaining(this, currentPositionMs, durationMs)

    }

    companion object {
        const val SIXTY_NUM = 60
        const val THIRTY_SIX_HUNDRED = 3600
        const val THOUSAND = 1000
        const val ZERO = 0
    }

}
