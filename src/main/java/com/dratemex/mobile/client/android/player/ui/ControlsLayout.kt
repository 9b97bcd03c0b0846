/*
 * Fades a set of player controls in and out over a VDMSPlayer. bind registers playback, telemetry,
 * cue and scrub listeners on one player, and their callbacks, together with taps, drive
 * showControls and hideControls. Those calls post delayed runnables that animate alpha and add or
 * remove a dimming overlay. The posted runnables and the hideQueued flag are shared state: a show
 * or a scrub cancels a queued hide, and a finished fade-in during playback arms the auto-hide. A
 * hideDelay of INDEFINITE or indefiniteOverride keeps the controls up, and contentType limits the
 * layout to one content type of the player.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.AdMetadataCueListenerAdapter
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.widget.PlayerScrubManager

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * Hidden means alpha 0, not a visibility change: visibility only follows the content-type filter,
 * and while alpha is 0 the layout intercepts touches so a tap can bring the controls back.
 */
open class ControlsLayout @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), IPlayerControl {
    companion object {
        /**
         * Given in seconds; parseAttributes converts it, so the default hideDelay is 5 s → 5000
         * ms.
         */
        const val HIDE_DELAY_SEC: Long = 5
        const val SHOW_DELAY_MS = 300
        const val COLOR_RATIO = .2f
        private const val FADE_DURATION = 300L
        /**
         * Sentinel for hideDelay: with -1 no delayed or fade-out hide is ever scheduled.
         */
        @JvmField
        val INDEFINITE: Long = -1
    }

    open var cues: List<Cue>? = null
    open var onCueEnterCues: List<Cue>?
        get() = cues
        set(value) {
            cues = value
        }
    /**
     * Milliseconds from a show to the automatic fade-out.
     */
    open var hideDelay: Long = 0
    /**
     * Milliseconds that showControls(false) waits before fading in; the default is 300.
     */
    open var showDelay: Long = 0
    /**
     * Implementations should override this and return the correct animation duration that will be
     * used to fade of fade out the controls. By default it will return the [.FADE_DURATION].
     */
    open val fadeDuration: Long
        get() = FADE_DURATION
    /**
     * -1 shows the layout for all content, and any other value shows it only while the player is
     * on that type. The setter reapplies the filter at once against the bound player, or just
     * makes the layout visible when none is bound.
     */
    open var contentType: Int
        get() = contentTypeBacking
        set(value) {
            contentTypeBacking = value
            player?.run {
                updateContentVisibility(currentContentType)
            } ?: run { visibility = View.VISIBLE }
        }

    /**
     * Set in initView during construction; hideControls reads it to keep the controls up while
     * touch exploration is on.
     */
    private lateinit var accessibilityManager: AccessibilityManager
    private val visibilityListeners = mutableListOf<VisibilityListener>()
    private val uiTelemetryManager = UiTelemetryManager()
    private val playerScrubManager = PlayerScrubManager.getInstance()
    private val playerScrubListenerImpl = ScrubListener()

    /**
     * Set by error events and ad-metadata cues. While it is true, shouldShowChrome is false, so a
     * tap on hidden controls does not bring them back.
     */
    open var hideChrome = false

    private var player: VDMSPlayer? = null
    private var overlayView: ImageView? = null
    open var contentTypeBacking: Int = -1

    init {
        parseAttributes(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : this(context, attrs, defStyleAttr) {
        parseAttributes(context, attrs)
    }

    /**
     * Runs at the end of parseAttributes, so it runs during construction before any bind.
     */
    private fun initView() {
        if (!isInEditMode) {
            // start invisible until player is attached or single view control other wise intercepts touches
            alpha = 0f
        }

        accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        isFocusable = true
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ControlsLayout)
        try {
            hideDelay = typedArray.getInteger(R.styleable.ControlsLayout_hideDelay, TimeUnit.SECONDS.toMillis(HIDE_DELAY_SEC).toInt()).toLong()
            showDelay = typedArray.getInteger(R.styleable.ControlsLayout_showDelay, SHOW_DELAY_MS).toLong()
            contentTypeBacking = typedArray.getInteger(R.styleable.ControlsLayout_contentType, -1)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
        initView()
    }

    /**
     * Moves every listener from the previously bound player to the new one, so only one player
     * drives the layout; passing null unbinds and hides the controls at once.
     */
    override fun bind(player: VDMSPlayer?) {
        this.player?.run {
            removePlaybackEventListener(playbackEventListener)
            removeVDMSPlayerListener(vdmsPlayerListener)
            removeCueListener(cueListener)
            // Inside run, this is the old player, so its scrub listener entry is the one removed.
            playerScrubManager.removeListener(this, playerScrubListenerImpl)
        }

        this.player = player
        animate().cancel()

        player?.run {
            // Applies the content-type filter before the listeners start, which may post a show
            // when hideDelay is indefinite.
            updateContentVisibility(currentContentType)
            addPlaybackEventListener(playbackEventListener)
            addVDMSPlayerListener(vdmsPlayerListener)
            addCueListener(cueListener)
            playerScrubManager.addListener(this, playerScrubListenerImpl)
        } ?: run {
            if(!isInEditMode) {
                // Skipped in edit mode so the layout editor keeps the controls drawn.
                hideControls(true)
            }
        }
    }

    // region chrome show/hide
    private fun shouldShowChrome(): Boolean = player?.run {
        (engineState.inPlayingState()
                || engineState.inCompleteState()
                || engineState.inPausedState())
                && !hideChrome
    } ?: false

    private fun updateContentVisibility(contentType: Int) {
        // Example: with contentType 1, content type 0 gives GONE and 1 gives VISIBLE; with -1
        // every type gives VISIBLE.
        val show = (this.contentType == -1 || this.contentType == contentType)
        visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Also checks the player's real current type, because the cue callbacks pass fixed values
        // rather than the player's type.
        if (show && (this.contentType == -1 || player?.run { currentContentType == contentType } ?: false)) {
            // Only an indefinite delay shows the controls here; otherwise they wait for a tap.
            if (hideDelay == INDEFINITE || indefiniteOverride) {
                showControls(false)
            }
        }
    }

    private val vdmsPlayerListener: VDMSPlayerListener = object : VDMSPlayerListener.Base() {
        override fun onEvent(event: TelemetryEvent) {
            // Unknown type strings map to null and are ignored.
            TelemetryEventType.fromString(event.type())?.also {
                when (it) {
                    TelemetryEventType.VIDEO_ERROR -> {
                        // After an error, a tap no longer brings the controls back until one of
                        // the playback events below clears the flag.
                        hideChrome = true
                    }

                    // show the controls with the seek bar only, without the bottom toolbar
                    TelemetryEventType.HIDE_CHROME -> {
                        // Drops any pending show first, so the seek-bar-only show is the only one
                        // queued.
                        removeCallbacks(showRunnable)
                        removeCallbacks(showSeekBarOnlyRunnable)
                        post(showSeekBarOnlyRunnable)
                    }

                    TelemetryEventType.PLAY_REQUESTED, TelemetryEventType.PLAYING, TelemetryEventType.PLAYER_INITIALIZED, TelemetryEventType.PLAYER_LOADED, TelemetryEventType.FIRSTFRAME_RENDERED -> {
                        hideChrome = false
                    }

                    TelemetryEventType.PLAYER_RELEASED -> {
                        // Stops queued shows from fading in after the player is released.
                        removeCallbacks(showRunnable)
                        removeCallbacks(showSeekBarOnlyRunnable)
                    }

                    else -> {
                    }
                }
            }
        }
    }
    // endregion

    // region visibility listener
    fun addListener(listener: VisibilityListener) {
        // Duplicates are kept, so a listener added twice is called twice.
        visibilityListeners.add(listener)
    }

    fun removeListener(listener: VisibilityListener) {
        visibilityListeners.remove(listener)
    }

    interface VisibilityListener {
        fun onChromeVisible(visibility: Boolean) {}
        fun onMoreInfoVisible(cues: List<Cue>) {}
    }
    // endregion

    // region overlay

    /**
     * Get the semi transparent [ImageView] overlay view. Will lazy initialize return an
     * existing instance if it has been created before.
     */
    private val semiTransparentOverlay: ImageView
        get() = overlayView ?: run {
            // Created once and cached in overlayView, so animateHiding removes the same instance
            // that animateShowing added.
            val overlay = ImageView(context)

            // Black with alpha taken from COLOR_RATIO (0.2), dimming the video under the controls.
            overlay.setBackgroundColor(ColorWithAlphaUtil.getColorWithAlpha(Color.BLACK, COLOR_RATIO))
            overlay.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

            overlayView = overlay
            overlay
        }
    // endregion

    // region listeners
    private val playbackEventListener = object : PlaybackEventListener.Base() {
        override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
            updateContentVisibility(contentType)
        }

        override fun onPlaying() {
            super.onPlaying()
            // Playback start schedules the auto-hide after hideDelay, unless touch exploration is
            // on or the delay is indefinite.
            hideControls(hideDelay, false)
        }
    }

    private val clickThroughCueListener = object : CueListener {
        override fun onCueEnter(cues: List<Cue>, playtimeMS: Long, cueEntryIndex: Int) {
            // Stored before the ad check, so cues without ad metadata also replace the stored
            // list.
            onCueEnterCues = cues

            // Only the first cue's adMetadata is checked.
            if(cues.isNotEmpty() && cues[0].adMetadata != null) {
                updateContentVisibility(2)
                visibilityListeners.forEach { it.onMoreInfoVisible(cues) }

                // Stops taps from showing the chrome while the ad-metadata cue is active.
                hideChrome = true
            }
        }

        override fun onCueExit(cues: List<Cue>, cueExitIndex: Int) {
            // Leaving any cue clears hideChrome and reapplies the filter with type 0.
            updateContentVisibility(0)
            hideChrome = false
        }
    }

    /**
     * bind registers this wrapper, not clickThroughCueListener itself.
     */
    private val cueListener: AdMetadataCueListenerAdapter = AdMetadataCueListenerAdapter(clickThroughCueListener)
    // endregion

    // region control visibility
    private val showSeekBarOnlyRunnable: SafeRunnable = object : SafeRunnable() {
        override fun safeRun() {
            // Hides the bottom toolbar, then fades in the rest of the controls.
            setChromeToolbarVisibility(View.GONE)
            animateShowing()
        }
    }

    /**
     * True from the moment hideControls posts hideRunnable until it runs or is cancelled;
     * ScrubListener reads it.
     */
    private var hideQueued = false

    private val hideRunnable: SafeRunnable = object : SafeRunnable() {
        override fun safeRun() {
            hideQueued = false
            animateHiding()
        }
    }
    /**
     * While true, acts like an INDEFINITE hideDelay: neither the auto-hide nor a tap hide is
     * scheduled.
     */
    open var indefiniteOverride = false
    private val showRunnable: SafeRunnable = object : SafeRunnable() {
        override fun safeRun() {
            // Restores the toolbar that a seek-bar-only show may have hidden.
            setChromeToolbarVisibility(View.VISIBLE)
            animateShowing()
        }
    }

    open fun showControls(immediate: Boolean) {
        removeCallbacks(hideRunnable)
        hideQueued = false

        // Inflating a ViewStub replaces it with its layout, so the first show inflates every stub
        // and later passes find none.
        for (i in 0 until childCount) {
            (getChildAt(i) as? ViewStub)?.inflate()
        }

        // An immediate show sets alpha at once, with no animation or listener call, and arms the
        // auto-hide if the player is playing.
        if (immediate) {
            alpha = 1f
            player?.takeIf {
                it.engineState.inPlayingState()
            }?.run { hideControls(hideDelay, false) }
        } else {
            removeCallbacks(showRunnable)
            // Replaces any earlier pending show, so repeated calls within showDelay fade in only
            // once.
            postDelayed(showRunnable, showDelay)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) {
            for (i in 0 until childCount) {
                (getChildAt(i) as? ViewStub)?.inflate()
            }
        }
    }

    open fun hideControls(immediate: Boolean) {
        if (immediate) {
            // Listeners hear of an immediate hide at once; a faded hide tells them when it ends.
            onChromeVisibilityChanged(false)
            // this might do weird things if there is something in view during transitions
            alpha = 0f
            return
        }

        // A non-immediate hide fades out at once, with delay 0, unless hiding is disabled.
        if (hideDelay != INDEFINITE && !indefiniteOverride) {
            hideControls(0L, false)
        }
    }

    open fun hideControls(hideDelay: Long, ignoreAccessibility: Boolean) {
        // While touch exploration is on, the controls stay visible unless the caller passes
        // ignoreAccessibility.
        if (!ignoreAccessibility && accessibilityManager.isTouchExplorationEnabled) {
            return
        }

        if (hideDelay != INDEFINITE && !indefiniteOverride) {
            // Reposting restarts the timer, so hideDelay counts from the latest call.
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, hideDelay)
            hideQueued = true
        }
    }

    open fun onChromeVisibilityChanged(visible: Boolean) {
        visibilityListeners.forEach {
            it.onChromeVisible(visible)
        }

        // A finished fade-in during playback arms the auto-hide, so controls that were just shown
        // time out while playing.
        player?.takeIf {
            // after showing controls, set hide callback
            visible && it.engineState.inPlayingState()
        }?.run { hideControls(hideDelay, false) }
    }

    open fun setChromeToolbarVisibility(visibility: Int) {
        // Returns without change when this layout has no bottom toolbar.
        val playerBottomToolbar: Toolbar = this.findViewById(R.id.player_bottom_toolbar) ?: return

        playerBottomToolbar.visibility = visibility
    }

    open fun animateShowing() {
        // The alpha animates from its current value, so a fade that interrupts another one
        // continues from there.
        animate().alpha(1F)
                .setDuration(fadeDuration)
                .withEndAction { onChromeVisibilityChanged(true) }.start()
        // The dimming view is added to the ViewGroupOverlay when the fade starts and is drawn
        // above the children.
        overlay.add(semiTransparentOverlay)
    }

    open fun animateHiding() {
        animate().alpha(0F)
                .setDuration(fadeDuration)
                .withEndAction { onChromeVisibilityChanged(false) }
                .start()
        // Removed when the fade-out starts, so the dimming goes away before the controls finish
        // fading.
        overlay.remove(semiTransparentOverlay)
    }
    // endregion

    // region touch
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The layout is not clickable, so it does not keep the gesture: of a finger's tap only the
        // down comes here, and the up goes on to the clickable view below it (the player view).
        performClick()
        return super.onTouchEvent(event)
    }

    private fun handleControlVisibilityOnTouch() {
        player?.run {
            // The controls count as hidden only when they are fully transparent and the engine is
            // playing, paused or complete with hideChrome off; in every other case a tap hides
            // them.
            val isControlHidden: Boolean = alpha <= 0 && shouldShowChrome()
            // Passes whether the controls were showing before the tap.
            uiTelemetryManager.logChromeToggle(this, !isControlHidden)
            if (isControlHidden) {
                UIAccessibilityUtil.setContentDescriptionControlsShown(this@ControlsLayout)
                // Listeners hear of the show now, although the fade-in only starts after
                // showDelay.
                onChromeVisibilityChanged(true)
                showControls(false)

            } else if (hideDelay != INDEFINITE && !indefiniteOverride) {
                UIAccessibilityUtil.setContentDescriptionControlsHidden(this@ControlsLayout)
                // Hides with no delay even under touch exploration, because ignoreAccessibility is
                // true.
                hideControls(0, true)

            }
        }
    }

    open override fun performClick(): Boolean {
        // Toggles the controls before the click reaches any OnClickListener.
        handleControlVisibilityOnTouch()
        return super.performClick()
    }

    open override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While the controls are visible, child buttons get their touches; while hidden, the
        // layout takes them, so the first tap only brings the controls back.
        return if (alpha > 0) {
            super.onInterceptTouchEvent(ev)
        } else {
            true // intercept touches while the controls are hidden
        }
    }
    // endregion

    open fun setIndefinite(indefinite: Boolean) {
        indefiniteOverride = indefinite
    }

    inner class ScrubListener : PlayerScrubManager.PlayerScrubListener {
        /**
         * Records whether the current scrub cancelled a queued hide that must be rescheduled when
         * the scrub ends.
         */
        var hidePending = false

        override fun onScrubStart(position: Long, duration: Long) {
            // hideQueued is true only if a hide was still queued, so a hide is
            // rescheduled after the scrub only when one was cancelled by it.
            hidePending = hideQueued
            removeCallbacks(hideRunnable)
            hideQueued = false
        }

        override fun onScrubEnd(position: Long, duration: Long) {
            if (hidePending) {
                hidePending = false
                // The full hideDelay starts again from scrub end, not just the time that was left
                // before the scrub.
                hideControls(hideDelay, false)
            }
        }

        override fun onScrubProgress(position: Long, duration: Long) {}
    }

}
