/*
 * Shows a row of four animated bars while a bound player reports playback, and freezes or hides
 * them otherwise. Construction inflates the bars, gives each a different duration and plays their
 * animators together in one set. A telemetry listener, registered by bind, then starts, resumes,
 * pauses or hides that set as events arrive.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.R

class SoundWaveBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IPlayerControl {

    /**
     * These lookups only succeed after init has inflated the layout; resolved any earlier, they
     * would find no bar.
     */
    private val soundWaveBar1 by lazy { findViewById<SoundWaveBar>(R.id.soundwave_bar_1) }
    private val soundWaveBar2 by lazy { findViewById<SoundWaveBar>(R.id.soundwave_bar_2) }
    private val soundWaveBar3 by lazy { findViewById<SoundWaveBar>(R.id.soundwave_bar_3) }
    private val soundWaveBar4 by lazy { findViewById<SoundWaveBar>(R.id.soundwave_bar_4) }

    private val barAnimatorSet = AnimatorSet()

    init {
        setupUi(R.layout.soundwave_bars_layout)

        // Distinct durations keep the bars out of step, so they rise and fall at different rates.
        soundWaveBar1.animationDurationMs = 500
        soundWaveBar2.animationDurationMs = 750
        soundWaveBar3.animationDurationMs = 1000
        soundWaveBar4.animationDurationMs = 1250

        barAnimatorSet.playTogether(
            soundWaveBar1.getAnimator,
            soundWaveBar2.getAnimator,
            soundWaveBar3.getAnimator,
            soundWaveBar4.getAnimator,
        )

        // The view stays hidden until a playing or progress event arrives.
        setVisibilityTo(View.GONE)
    }

    /**
     * Playing and progress events show and run the bars. A pause request freezes them in place,
     * and completion also hides them.
     */
    private val localTelemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            if (event is PlayingEvent) {
                showBarAnimation()
            } else if (event is VideoProgressEvent) {
                showBarAnimation()
            } else if (event is PauseRequestedEvent) {
                barAnimatorSet.pause()
            } else if (event is VideoCompletedEvent) {
                setVisibilityTo(View.GONE)
                barAnimatorSet.pause()
            }
        }
    }

    private fun setVisibilityTo(state: Int) {
        visibility = state
    }

    private fun setupUi(@LayoutRes layoutId: Int) {
        inflate(context, layoutId, this)
    }

    /**
     * Removing before adding stops a repeat bind of the same player from registering the listener
     * twice; a null player only hides the view.
     */
    override fun bind(player: VDMSPlayer?) {
        player?.removeTelemetryListener(localTelemetryListener)
        setVisibilityTo(View.GONE)
        player?.addTelemetryListener(localTelemetryListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unlike pause, cancel resets isStarted, so a later show starts the set afresh.
        barAnimatorSet.cancel()
    }

    private fun showBarAnimation() {
        setVisibilityTo(View.VISIBLE)
        // isStarted stays true while the set is paused, so a paused set is resumed rather than
        // restarted, and a running set is left alone.
        if (!barAnimatorSet.isStarted) {
            barAnimatorSet.start()
        } else {
            // Else it means that the animation is in progress and we want to resume animation as it is paused
            if (barAnimatorSet.isPaused) {
                barAnimatorSet.resume()
            }
        }
    }
}
