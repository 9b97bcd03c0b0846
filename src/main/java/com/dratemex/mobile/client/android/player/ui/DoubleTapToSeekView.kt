/*
 * A full-size overlay that turns a double tap on the left or right half of the player into a
 * backward or forward seek of a fixed number of seconds. Touch events reach a gesture detector
 * only while seeking is enabled and the content is neither live nor 360. That gesture listener is
 * handed this view as its tap dispatcher and size source, so taps come back through dispatch. A
 * telemetry listener attached in bind switches the enabled state on ad start and video start. The
 * animation overlay child gets its seek amount and show/hide behaviour in onFinishInflate.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.HideChromeEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer

import java.util.concurrent.TimeUnit

class DoubleTapToSeekView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
): FrameLayout(context, attributeSet, defStyle),
    IPlayerControl, TappedAreaDispatcher, DimensionProvider {

    /**
     * This view is passed in both listener argument positions because it implements both
     * TappedAreaDispatcher and DimensionProvider.
     */
    private val gestureDetector by lazy {
        GestureDetector(context,
            DoubleTapToSeekGestureListener(
                this,
                this)
        )
    }

    private val uiTelemetryManager: UiTelemetryManager by lazy {
        UiTelemetryManager()
    }

    /**
     * Stays at DEFAULT_SEEK_SECONDS unless the layout sets the seekSeconds attribute, which init
     * reads before inflation finishes.
     */
    private var seekSeconds = DEFAULT_SEEK_SECONDS

    private var player: VDMSPlayer? = null
    /**
     * The lookup is lazy because the overlay child exists only once inflation has run, so it must
     * not be touched from init.
     */
    private val animationOverlay: DoubleTapToSeekAnimationOverlay by lazy {
        findViewById(R.id.double_tap_animation_overlay)
    }
    /**
     * Starts ENABLED, so a new view handles double taps until an ad start event arrives.
     */
    private var state: DoubleTapToSeekState = DoubleTapToSeekState.ENABLED

    init {
        attributeSet?.apply {
            val typedArray = context.obtainStyledAttributes(
                attributeSet,
                R.styleable.DoubleTapToSeekView
            )

            seekSeconds = typedArray.getInt(R.styleable.DoubleTapToSeekView_seekSeconds,
                DEFAULT_SEEK_SECONDS
            )

            typedArray.recycle()
        }
    }

    enum class DoubleTapToSeekState {
        ENABLED, DISABLED
    }

    /**
     * Negative seconds seek backward; nothing happens while no player is bound.
     */
    private fun seekBy(seconds: Int) {
        player?.also {
            val currentPositionMs = it.currentPositionMs
            // With 10 seconds back from 5000 ms, the target is -5000 ms; forward from 55000 ms in
            // a 60000 ms item, it is 65000 ms.
            val targetPositionMs = TimeUnit.SECONDS.toMillis(seconds.toLong()) + currentPositionMs
            // The scrub is logged with the unclamped target, before the seek is clamped below.
            uiTelemetryManager.logPlaybackScrub(
                it,
                SystemClock.elapsedRealtime(),
                it.currentPositionMs,
                targetPositionMs,
                ScrubEventType.DOUBLE_TAP
            )

            when {
                // Continuing the example, -5000 ms seeks to 0, and 65000 ms seeks to the 60000 ms
                // duration.
                targetPositionMs <= POSITION_ZERO -> it.seek(POSITION_ZERO)
                targetPositionMs >= it.durationMs -> it.seek(it.durationMs)
                else -> it.seek(targetPositionMs)
            }
        }
    }

    // Double tap seeking is turned off while an ad plays and back on when the video starts
    private val telemetryListener = object : TelemetryListener {
        // Event types are matched as the string form of TelemetryEventType, and any other type
        // leaves the state unchanged.
        override fun onEvent(event: TelemetryEvent) {
            super.onEvent(event)
            when(event.type()) {
                TelemetryEventType.AD_START_EVENT.toString() -> state = DoubleTapToSeekState.DISABLED
                TelemetryEventType.VIDEO_STARTED.toString() -> state = DoubleTapToSeekState.ENABLED
            }
        }
    }

    override fun bind(player: VDMSPlayer?) {
        // The listener is detached from the previous player first, so an old player can no longer
        // flip this view's state; passing null just unbinds.
        this.player?.removeTelemetryListener(telemetryListener)
        this.player = player
        this.player?.addTelemetryListener(telemetryListener)
    }

    override fun dispatch(state: ShouldHandleDoubleTapToSeek) {
        when (state) {
            is ShouldHandleDoubleTapToSeek.Yes -> {
                // Chrome is hidden for every accepted double tap, before the tapped side is
                // handled.
                player?.logEvent(HideChromeEvent())
                when (state.viewTapArea) {
                    is ViewTapArea.LeftHalf -> {
                        animationOverlay.processTappedArea(state.viewTapArea)
                        seekBy(-seekSeconds)
                    }
                    is ViewTapArea.RightHalf -> {
                        animationOverlay.processTappedArea(state.viewTapArea)
                        seekBy(seekSeconds)
                    }
                }
            }
            ShouldHandleDoubleTapToSeek.No -> {}
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The overlay is visible only from the start to the end of its animation.
        animationOverlay.animationListener(object : DoubleTapToSeekAnimationOverlay.AnimationListener {
            override fun onAnimationStart() {
                animationOverlay.visibility = View.VISIBLE
            }

            override fun onAnimationEnd() {
                animationOverlay.visibility = View.GONE
            }
        })
        // Runs after init, so the overlay shows the attribute value rather than always the
        // default.
        animationOverlay.seekSeconds = seekSeconds
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // This is true when the player reports a live stream or the current item is 360; either
        // one sends touches to the FrameLayout default.
        val is360LiveStream = player?.isLive == true || player?.currentMediaItem?.is360() == true
        val passToGestureDetector = (state == DoubleTapToSeekState.ENABLED) && !is360LiveStream

        return if (passToGestureDetector) {
            gestureDetector.onTouchEvent(event)
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun viewHeight(): Int {
        return height
    }

    override fun viewWidth(): Int {
        return width
    }

    companion object {
        const val DEFAULT_SEEK_SECONDS = 10
        const val POSITION_ZERO = 0L
    }
}
