/*
 * A replay button that appears when the bound player finishes a video, and hides again when
 * playback or preparation starts. Its tint and icon are resolved at construction from the layout
 * attribute, then the theme attribute, then a built-in default. The icon id is stored in a field
 * and applied through a posted call rather than directly. Clicking restarts the bound player from
 * position 0, and bind hides the button and moves the telemetry listener to the new player.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

/**
 * A control for showing a replay button over the playing video.
 */
class ReplayControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), IPlayerControl {
    private var player: VDMSPlayer? = null

    private val telemetryListener: TelemetryListener = object: TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            when (TelemetryEventType.fromString(event.type())) {
                TelemetryEventType.VIDEO_COMPLETED -> {
                    // The event alone is not enough: the engine must also report the complete
                    // state, and a missing player or state counts as false.
                    val isInCompleteState = player?.engineState?.inCompleteState() ?: false
                    if (isInCompleteState) {
                        val isPiPOpened = parentPlayerView()?.isCurrentlyInPip
                        // Only a true result suppresses the button, so a null from
                        // parentPlayerView() is treated as not in picture-in-picture.
                        if (isPiPOpened != true) {
                            visibility = View.VISIBLE
                            // The replay description is set each time the button is shown.
                            UIAccessibilityUtil.setContentDescriptionReplay(this@ReplayControlView)
                        }
                    }
                }

                // Hiding on these events removes the button once a replay or new item begins.
                TelemetryEventType.PLAYING,
                TelemetryEventType.VIDEO_PREPARING -> {
                    visibility = View.GONE
                }

                else -> { }
            }
        }
    }
    
    /**
     * Stays 0 until init assigns the resolved icon, which the posted refresh then reads.
     */
    @DrawableRes private var orbResId: Int = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ReplayControlView).run {
            try {
                val replayIconColorFromTheme = TypedValue()
                context.theme.resolveAttribute(R.attr.replayIconColor, replayIconColorFromTheme, true)
                // A theme value without a resource id falls back to white.
                val replayIconColorDefault =
                    if (replayIconColorFromTheme.resourceId != 0) replayIconColorFromTheme.resourceId
                    else android.R.color.white

                // The icon color is applied as a tint over the replay image.
                val replayIconColor = getColor(R.styleable.ReplayControlView_replayIconColor, resources.getColor(replayIconColorDefault))
                this@ReplayControlView.setColorFilter(replayIconColor, PorterDuff.Mode.SRC_IN)

                val srcReplayOrbFromTheme = TypedValue()
                context.theme.resolveAttribute(R.attr.srcReplayOrb, srcReplayOrbFromTheme, true)
                // Same fallback as the tint: a theme resourceId of 0 selects ic_replay.
                val srcDefault = srcReplayOrbFromTheme.resourceId.takeIf { it != 0 } ?: R.drawable.ic_replay

                // The layout attribute wins over the theme or default chosen above.
                orbResId = getResourceId(R.styleable.ReplayControlView_srcReplayOrb, srcDefault)
                // The image is set later on the view's message queue, reading orbResId at that
                // time.
                post { refreshDrawableSrc(this@ReplayControlView) }
            }
            finally {
                // Runs even if resolution throws, so the TypedArray is always released.
                recycle()
            }
        }

        this.scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
        visibility = View.GONE
        // Seeking to 0 before play restarts from the beginning; with no bound player the click
        // does nothing.
        setOnClickListener { player?.let { it.seek(0); it.play() } }
    }

    /**
     * Pass the [VDMSPlayer] to bind the control with.
     * Calling this with `null` will unbind the control from the previous player, and will not rebind to any player.
     */
    override fun bind(player: VDMSPlayer?) {
        // Skipped in the layout editor so the button stays visible in previews.
        if (!isInEditMode) {
            visibility = View.GONE
        }

        // Remove from the old player before reassigning so only the new player's events drive
        // visibility.
        this.player?.removeTelemetryListener(telemetryListener)
        this.player = player
        player?.addTelemetryListener(telemetryListener)
    }

    companion object {
        private fun refreshDrawableSrc(replayControlView: ReplayControlView) {
            replayControlView.setImageResource(replayControlView.orbResId)
        }
    }
}
