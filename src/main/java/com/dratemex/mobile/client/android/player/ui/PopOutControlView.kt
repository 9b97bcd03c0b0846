/*
 * An image button that starts hidden and is shown when a player is bound or when playback
 * telemetry arrives, but only if the device picture-in-picture check and the pipEnabled flag both
 * pass; a video error hides it again. The init block picks the icon from the layout attribute
 * first, then the theme attribute, then a bundled drawable. bind moves the telemetry listener from
 * the old player to the new one, so only the bound player changes this view's visibility.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.util.DeviceUtils

open class PopOutControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), IPlayerControl {
    /**
     * Read each time visibility is decided, so turning it off stops later showing but does not
     * hide a button that is already visible.
     */
    var pipEnabled: Boolean = true
    internal var player: VDMSPlayer? = null

    private val telemetryListener: TelemetryListener = object: TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            // Event types not listed here fall to the empty else branch and leave visibility
            // unchanged.
            when(TelemetryEventType.fromString(event.type())) {
                TelemetryEventType.PLAY_REQUESTED,
                TelemetryEventType.PLAYING,
                TelemetryEventType.FIRSTFRAME_RENDERED,
                TelemetryEventType.PAUSE_REQUESTED -> {
                    if (DeviceUtils.isPictureInPictureEnabled(context) && pipEnabled) {
                        visibility = View.VISIBLE
                    }
                }

                TelemetryEventType.VIDEO_ERROR -> {
                    visibility = View.GONE
                }

                else -> { }
            }
        }

    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.PopOutControlView).run {

            try {
                val srcPopOutFromTheme = TypedValue()
                context.theme.resolveAttribute(R.attr.srcPopOut, srcPopOutFromTheme, true)
                // A resourceId of 0 means the theme gave no resource reference, so ic_popout is
                // used.
                val srcDefault = srcPopOutFromTheme.resourceId.takeIf { it != 0 } ?: R.drawable.ic_popout

                // A value set in the layout overrides the theme or default resolved above.
                setImageResource(getResourceId(R.styleable.PopOutControlView_srcPopOut, srcDefault))
                UIAccessibilityUtil.setContentDescriptionPopOut(this@PopOutControlView)
            }
            finally {
                // Runs even if resolution throws, so the TypedArray is always released.
                recycle()
            }
        }

        // Logs the pop-out and enters picture-in-picture (ViewClickListener, type 0).
        setOnClickListener(ViewClickListener(this, 0))
        // Starts hidden, so it appears only after bind or a matching playback event.
        visibility = View.GONE
    }

    /**
     * Pass the [VDMSPlayer] to bind the control with.
     * Calling this with `null` will unbind the control from the previous player, and will not rebind to any player.
     */
    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        // Detach from the previous player before reassigning, otherwise its events would keep
        // toggling this view.
        this.player?.removeTelemetryListener(telemetryListener)

        // Binding null leaves the current visibility as it is.
        if (player != null && DeviceUtils.isPictureInPictureEnabled(context) && pipEnabled) {
            visibility = View.VISIBLE
        }

        this.player = player
        player?.addTelemetryListener(telemetryListener)
    }
}
