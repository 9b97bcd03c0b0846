package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.DimenRes
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.R
import java.util.concurrent.TimeUnit

/**
 * <h1>AudioProgressBar</h1>
 * This is a [ProgressBar] which uses the [IPlayerControl]
 * The bar starts in a hidden state and only shows while
 * an audio stream is in play and has time remaining.
 *
 */
open class AudioProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs), IPlayerControl {

    /**
     * These widths are read once when the view is built, so changes to the resources take effect
     * only on newly created bars.
     */
    @DimenRes
    private val longDurationWidth =
        resources.getDimension(R.dimen.progress_bar_width_gte_10_mins).toInt()

    @DimenRes
    private val shortDurationWidth =
        resources.getDimension(R.dimen.progress_bar_width_lte_10_mins).toInt()

    init {
        // Hides the progress bar initially, until something starts playing
        setVisibilityTo(View.GONE)
    }

    private val telemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            when (event) {
                is PlayingEvent -> setVisibilityTo(View.VISIBLE)
                is VideoCompletedEvent -> setVisibilityTo(View.GONE)
                is VideoProgressEvent -> {
                    // show the bar
                    setVisibilityTo(View.VISIBLE)
                    // use the remaining time in the stream to adjust the width progress bar
                    setWidthBasedOnRemainingTime(event.durationMs - event.currentPositionMs)
                    // progress and duration are non boxed longs which we cast as an int
                    // because the progress bar takes int based values
                    val currentPosition = event.currentPositionMs
                    val duration = event.durationMs
                    // A player with nothing loaded reports 0 for both values, and max 1 with
                    // progress 0 shows an empty bar.
                    if (currentPosition == 0L && duration == 0L) {
                        max = 1
                        progress = 0
                    } else {
                        // toInt keeps only the low 32 bits, so positions and durations above
                        // Int.MAX_VALUE ms (about 24.8 days) would give wrong values.
                        val currentPositionMs = currentPosition.toInt()
                        val durationMs = duration.toInt()
                        max = durationMs
                        progress = currentPositionMs
                    }
                }
            }
        }
    }

    private fun setVisibilityTo(visibilityState: Int) {
        visibility = visibilityState
    }

    /**
     * Sets the width of the progress bar to indicate the
     * time remaining in the stream.
     *
     * @param timeRemainingMs: Long: the time left in the stream
     * @return Unit
     */
    private fun setWidthBasedOnRemainingTime(timeRemainingMs: Long) {
        // toMinutes rounds down, so 10 min 59 s left still counts as 10 and gets the short width;
        // the long width starts at 11 minutes.
        if (TimeUnit.MILLISECONDS.toMinutes(timeRemainingMs) > 10) {
            setWidthTo(longDurationWidth)
        } else {
            setWidthTo(shortDurationWidth)
        }
    }

    /**
     * Sets the width of the progress bar
     *
     * @param newWidth: Int: the width of the progress bar
     * @return Unit
     */
    private fun setWidthTo(newWidth: Int) {
        // This must be called after layout params exist, because setting width on null params
        // would throw. Assigning the params back is what requests a new layout.
        val params = layoutParams
        layoutParams.width = newWidth
        layoutParams = params
    }

    /**
     * binding will start the listener to [TelemetryEvents]
     * Shows/hides the progress bar
     * Sets the max value (duration of audio stream)
     *
     * @param player: [VDMSPlayer]
     * @return None
     */
    override fun bind(player: VDMSPlayer?) {
        // The listener is removed first so that setting up the bar for the player cannot be
        // changed by events from an older registration, and so the listener is never added twice.
        player?.removeTelemetryListener(telemetryListener)
        // hides the progress bar initially, until something starts playing
        setVisibilityTo(View.GONE)
        // duration is a non boxed long which we cast as an int.
        // Because the progress bar takes int based values
        player?.run {
            val currentPosition = currentPositionMs
            val duration = durationMs
            // This gives the same zero-duration handling as the progress events, so a bar bound to
            // an idle player shows empty instead of using max 0.
            if (currentPosition == 0L && duration == 0L) {
                max = 1
                progress = 0
            } else {
                val currentPositionMs = currentPosition.toInt()
                val durationMs = duration.toInt()
                max = durationMs
                progress = currentPositionMs
            }
        }

        // The listener is added last, so the first events it gets start from the state set just
        // above.
        player?.addTelemetryListener(telemetryListener)
    }
}
