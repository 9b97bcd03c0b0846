/*
 * A seek bar for clip playback that switches between a thin bar without a thumb while playing and
 * a thick bar with a thumb while paused or dragged. bind registers a playback listener that
 * follows the player to set visibility, the UI mode and a playing flag. The wrapped seek-bar
 * listener reads that flag to pause playback during a drag and resume it afterwards. The progress
 * and thumb drawables are built here instead of using the supplied ones, and each layout excludes
 * a band around the bar from system gestures.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream.vsdk

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.SeekBar
import androidx.annotation.AttrRes
import androidx.core.view.ViewCompat
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.SeekBarControlView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.increaseTouchArea
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * based off [com.dratemex.mobile.client.android.player.ui.SeekBarControlView]
 */
class CliplandSeekBarControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) :
    SeekBarControlView(context, attrs, defStyleAttr) {

    /**
     * Called at the start and end of a user drag, after the caller's listener and the pause or
     * resume handling have run.
     */
    interface OnStatusChangeListener {
        fun onUserStartDrag()
        fun onUserStopDrag()
    }

    /**
     * The caller's listener. Every wrapped callback forwards to it.
     */
    private var originalOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null

    var statusChangeListener: OnStatusChangeListener? = null

    /**
     * progressHeight is in pixels, converted from dp once when the enum loads. THICK is 8dp and
     * shows the thumb, while THIN is 2dp and hides it.
     */
    enum class UiMode(val progressHeight: Int, val shouldShowThumbnail: Boolean) {
        THICK(8.getDpInt(), true), THIN(2.getDpInt(), false)
    }

    /**
     * Starts as THIN. The initial value does not go through the setter, so init applies it
     * directly. Assigning the current mode again does nothing, so repeated playback events don't
     * reapply the drawables.
     */
    private var currentUiMode = UiMode.THIN
        set(value) {
            if (field == value) {
                // Same as current mode, return now
                return
            }
            field = value
            updateUiForMode(value)
        }

    private var player: VDMSPlayer? = null
    /**
     * True only after onPlaying. It is cleared by the initializing, preparing and paused events,
     * and it is read when a drag starts.
     */
    private var isPlayerPlaying: Boolean = false

    private val playerEventListener = object : PlaybackEventListener {

        override fun onInitializing() {
            super.onInitializing()
            // Hidden while a clip initializes or prepares. Only onPlaying makes the view visible
            // again.
            this@CliplandSeekBarControlView.visibility = GONE

            isPlayerPlaying = false
        }

        override fun onPaused() {
            super.onPaused()
            // A paused player gets the thick bar with the thumb, ready for scrubbing.
            currentUiMode = UiMode.THICK
            isPlayerPlaying = false
        }

        override fun onPlaying() {
            super.onPlaying()
            this@CliplandSeekBarControlView.visibility = VISIBLE
            currentUiMode = UiMode.THIN

            isPlayerPlaying = true
        }

        override fun onPreparing() {
            super.onPreparing()
            this@CliplandSeekBarControlView.visibility = GONE

            isPlayerPlaying = false
        }
    }

    // Area above and below the SeekBar excluded from system gestures.
    private val positionRect = Rect()

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        // Detaches from the previous player through the old reference before it is replaced, so
        // that player's events no longer change this view.
        this.player?.removePlaybackEventListener(playerEventListener)
        player?.addPlaybackEventListener(playerEventListener)
        this.player = player
    }

    init {
        updateUiForMode(currentUiMode)
        // Increase touch area for swiping the Seek Bar.
        this.increaseTouchArea(50.getDpInt())
    }

    /**
     * The rect is recomputed on every layout because the size can change. For example, at a
     * density of 3, a 24px-tall bar gets an exclusion rect across its full width from y=-144 to
     * y=168, so swipes near the bar drag it instead of starting system gestures.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Extend the rect 48dp above and below the SeekBar.
        positionRect.set(0, -48.getDpInt(), width, height + 48.getDpInt())
        // Set SystemGestureExclusionRects for Android devices of Q and above.
        ViewCompat.setSystemGestureExclusionRects(this, listOf(positionRect))
    }

    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener?) {
        originalOnSeekBarChangeListener = l
        // Installs a wrapper instead of l, so mode switching, parent-intercept control and pause
        // or resume run around every callback the caller receives.
        super.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            private var shouldPlayWhenStopTracking = false

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user-driven changes thicken the bar. Progress updates from playback leave
                // the mode as it is.
                if (fromUser) {
                    currentUiMode = UiMode.THICK
                }
                originalOnSeekBarChangeListener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                currentUiMode = UiMode.THICK
                // Stops the parent from taking over the touch stream mid-drag. onStopTrackingTouch
                // releases it again.
                parent.requestDisallowInterceptTouchEvent(true)
                originalOnSeekBarChangeListener?.onStartTrackingTouch(seekBar)

                handlePlayingState(isStartTracking = true)

                statusChangeListener?.onUserStartDrag()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                parent.requestDisallowInterceptTouchEvent(false)
                originalOnSeekBarChangeListener?.onStopTrackingTouch(seekBar)
                handlePlayingState(isStartTracking = false)

                statusChangeListener?.onUserStopDrag()
            }

            private fun handlePlayingState(isStartTracking: Boolean) {

                // If playback is running, starting a drag sets the flag to true and pauses, and
                // ending the drag plays and clears the flag. If playback was already paused, the
                // flag is false and ending the drag leaves it paused. The flag is read before
                // pause() is called because the resulting pause event clears isPlayerPlaying.
                when {
                    isStartTracking -> {
                        shouldPlayWhenStopTracking = isPlayerPlaying
                        player?.pause()
                    }

                    shouldPlayWhenStopTracking -> {
                        shouldPlayWhenStopTracking = false
                        player?.play()
                    }
                }
            }
        })
    }

    override fun setProgressDrawable(d: Drawable) {
        // The passed drawable is not used. The layer drawable built here is installed instead.
        super.setProgressDrawable(createDefaultProgressDrawable())
    }

    override fun setProgressThickness(progressThickness: Int) {
        super.setProgressThickness(progressThickness)
        // Redraws so that a new thickness from a mode switch shows at once.
        invalidate()
    }

    override fun setThumb(thumb: Drawable?) {
        super.setThumb(createDefaultThumbDrawable())
    }

    private fun createDefaultProgressDrawable(): LayerDrawable {
        val progressDrawable =
            getProgressDrawable(com.yahoo.mobile.client.android.oldpilot.R.color.common_pure_dirty_seagull_color)
        val secondaryProgressDrawable =
            getProgressDrawable(com.yahoo.mobile.client.android.oldpilot.R.color.common_base_gandalf)
        val backgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(resources.getColor(com.yahoo.mobile.client.android.oldpilot.R.color.common_pure_dolphin_color, null))
        }
        // Layers draw from the bottom up: background, then secondary progress, then progress. The
        // ids let the progress bar find the two clip layers and set their levels.
        return LayerDrawable(arrayOf(backgroundDrawable, secondaryProgressDrawable, progressDrawable)).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.secondaryProgress)
            setId(2, android.R.id.progress)
        }
    }

    private fun createDefaultThumbDrawable(): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 2.getDp()
        setColor(Color.WHITE)
        setSize(8.getDpInt(), 20.getDpInt())
    }

    private fun getProgressDrawable(progressColor: Int) = ClipDrawable(
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(resources.getColor(progressColor, null))
        },
        Gravity.LEFT,
        ClipDrawable.HORIZONTAL
    )

    private fun updateUiForMode(mode: UiMode) {
        setDrawThumb(mode.shouldShowThumbnail)
        setProgressThickness(mode.progressHeight)
    }
}
