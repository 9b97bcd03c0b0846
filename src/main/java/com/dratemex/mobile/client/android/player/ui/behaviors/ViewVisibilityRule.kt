/*
 * Gates auto-play on how much of the player, or of its view-based playback surface, is on screen.
 * Scroll and global layout events trigger an immediate check plus one delayed re-check, and each
 * check calls play or pause on the shared controls. A view passes when both its visible height and
 * width fractions exceed minPercentVisible. This holds first in its local visible rectangle, then
 * after its global rectangle is clipped to the activity content area. Audio player views get no
 * listeners, so only videoCanPlay evaluates them.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.FloatRange
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.ViewPlaybackSurface
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.dratemex.mobile.client.android.player.ui.widget.WindowUtils
import java.lang.ref.WeakReference

open class ViewVisibilityRule : AutoManagedPlayerViewBehavior.Rule, ViewTreeObserver.OnScrollChangedListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
    }

    private var playerView: PlayerView? = null
    private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls
    private var visibleFraction = 0f
    private val visibleRect = Rect()
    private val contentRect = Rect()


    /**
     * Strict threshold: with 0.7, a visible height or width of exactly 70% fails.
     */
    @FloatRange(from = 0.0, to = 1.0)
    private var minPercentVisible = 0.7f
    /**
     * Milliseconds between an event and the trailing re-check.
     */
    private var visibilityCheckDelay = 200L
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted to a main-looper handler, so the delayed check runs on the UI thread.
     */
    var runnable: SafeRunnable = object : SafeRunnable() {
        override fun safeRun() {
            updatePlayback()
        }
    }

    constructor(autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls) {
        this.autoPlayControls = autoPlayControls
    }

    constructor(autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls, @FloatRange(from = 0.0, to = 1.0) percentVisible: Float) {
        this.autoPlayControls = autoPlayControls
        minPercentVisible = percentVisible
    }

    constructor(autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls, @FloatRange(from = 0.0, to = 1.0) percentVisible: Float, visibilityCheckDelay: Long) {
        this.autoPlayControls = autoPlayControls
        minPercentVisible = percentVisible
        this.visibilityCheckDelay = visibilityCheckDelay
    }

    override fun bind(player: VDMSPlayer?) {
        // unused
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        // unused
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        this.playerView = playerView

        if(playerView !is AudioPlayerView) {
            playerView.viewTreeObserver?.addOnScrollChangedListener(this)
            playerView.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        this.playerView = null

        // Drops a pending re-check so that it cannot act after detach.
        handler.removeCallbacks(runnable)
        playerView.viewTreeObserver?.removeOnScrollChangedListener(this)
        playerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun videoCanPlay(): Boolean {
        return isPlayerVisible()
    }

    override fun fragmentResumed() {
        // intentionally blank
    }

    override fun fragmentPaused() {
        // intentionally blank
    }

    fun getViewPercentVisible(): Float {
        return visibleFraction
    }

    fun updateRule(@FloatRange(from = 0.0, to = 1.0) percent: Float) {
        minPercentVisible = percent
        // Re-checks at once with the new threshold and schedules a trailing check.
        onScrollChanged()
    }

    override fun onGlobalLayout() {
        // Cancel-then-post keeps at most one trailing check pending: a burst of events leaves a
        // single check visibilityCheckDelay after the last one.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, visibilityCheckDelay)
        updatePlayback()
    }

    override fun onScrollChanged() {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, visibilityCheckDelay)
        updatePlayback()
    }

    private fun updatePlayback() {
        val isPlayerVisible = isPlayerVisible()

        if (isPlayerVisible) {
            val currentMediaItem = playerView?.player?.currentMediaItem
            // A visible item that the user paused stays paused instead of being resumed by
            // scrolling; with no current item it counts as not paused.
            val userPaused = currentMediaItem?.let { MediaItemInteractionUtil.isUserPaused(it) } ?: false
            if (!userPaused) {
                autoPlayControls.play()
            } else {
                autoPlayControls.pause()
            }
        } else {
            autoPlayControls.pause()
        }
    }

    private fun isPlayerVisible(): Boolean {
        playerView?.let {
            // Detached or orphaned views are never visible, whatever their last rectangle was.
            if (!it.isAttachedToWindow || it.parent == null) {
                return false
            }

            // When the surface is a separate view, that view's visibility is measured instead of
            // the player view's.
            if (it.player?.playbackSurface != null && it.player?.playbackSurface is ViewPlaybackSurface) {
                val viewPlaybackSurface = it.player?.playbackSurface as ViewPlaybackSurface
                return isViewVisible(viewPlaybackSurface.view)
            }

            return isViewVisible(it)
        }

        return false
    }

    private fun isViewVisible(view: View): Boolean {
        // getLocalVisibleRect returns false when no part of the view is on screen, which sets
        // visibleFraction to 0.
        if (view.getLocalVisibleRect(visibleRect) && view.visibility == View.VISIBLE) {
            val heightVisible = visibleRect.height().toFloat() / view.height
            val widthVisible = visibleRect.width().toFloat() / view.width
            // Example: a 400x200 view with a 400x160 visible rect gives height 0.8, width 1.0 and
            // fraction 0.8, so with a threshold of 0.7 it moves on to the content check.
            visibleFraction = visibleRect.height() * visibleRect.width().toFloat() / (view.height * view.width)

            if (heightVisible > minPercentVisible && widthVisible > minPercentVisible) {
                WindowUtils.getAbsoluteGlobalRect(view, visibleRect)
                // contentRect is refreshed only when an Activity is found from the player's
                // context.
                val activity = ActivityUtil.scanForActivity(playerView!!.context)
                activity?.let {
                    WindowUtils.getAbsoluteContentGlobalRect(activity, contentRect)
                }

                // intersect shrinks visibleRect to its overlap with the content area, and the
                // fractions below are measured on that overlap; it returns false when the two do
                // not overlap.
                val visible = visibleRect.intersect(contentRect)

                val heightVisibleInContent = visibleRect.height().toFloat() / view.height
                val widthVisibleInContent = visibleRect.width().toFloat() / view.width
                // Overwrites the local-rect fraction with the content-clipped one, so
                // getViewPercentVisible reports the share inside the content area.
                visibleFraction =
                    visibleRect.height() * visibleRect.width().toFloat() / (view.height * view.width)
                return visible && heightVisibleInContent > minPercentVisible && widthVisibleInContent > minPercentVisible
            }
        } else {
            visibleFraction = 0f
        }

        return false
    }
}
