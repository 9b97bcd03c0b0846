/*
 * Adds to BasicPlayerViewBehavior an orientation listener that opens a full-screen activity when
 * the device is turned to landscape. It only does this while the bound player is playing and
 * unmuted. The listener is enabled in onAttachedToWindow and disabled in onDetachedFromWindow, so
 * rotations are only acted on while the player view is attached. When the conditions hold, a
 * gesture full-screen toggle event is logged, then launchFullScreenActivity starts the activity
 * and logs a screen mode update.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.OrientationEventListener
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.FullscreenVideoActivity
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import java.lang.ref.WeakReference

open class FullScreenPlayerViewBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
    activity: Activity? = ActivityUtil.scanForActivity(playerView.context))
    : BasicPlayerViewBehavior(playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride, activity) {

    /**
     * Built with the player view's context at construction. It receives angles only between enable
     * and disable.
     */
    private val mOrientationListener = object : OrientationEventListener(playerView.context) {
        override fun onOrientationChanged(angle: Int) {
            // Maps the raw sensor angle to an ActivityInfo orientation constant, or
            // ORIENTATION_UNKNOWN.
            val orientation = ActivityUtil.angleToOrientation(angle)
            val activity = ActivityUtil.scanForActivity(playerView.context)

            // When no player is bound, rotation does nothing.
            playerView.player?.also { player ->
                // Allow full screen event to be fired when not in Full Screen already
                if (activity != null && activity !is FullscreenVideoActivity &&
                        orientation != OrientationEventListener.ORIENTATION_UNKNOWN &&
                        (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) &&
                        player.engineState.inPlayingState() &&
                        !player.isMuted) {
                    // Current position is divided by 1000 to report seconds. It is logged before
                    // launching, with the gesture action.
                    player.logEvent(FullScreenToggleEvent(true, player.currentPositionMs/1000,
                            FullScreenToggleEvent.FullScreenToggleAction.GES))
                    // Skipped when the context already resolves to FullscreenVideoActivity, so
                    // rotating inside full screen does not start another full-screen activity.
                    launchFullScreenActivity(player)
                }
            }
        }
    }

    /**
     * Open so subclasses can change how full screen is shown. Whoever overrides it takes over the
     * ScreenModeUpdateEvent logging too.
     */
    open fun launchFullScreenActivity(player: VDMSPlayer) {
        playerView.context.startActivity(FullscreenVideoActivity.create(playerView.context, player, false))
        player.logEvent(ScreenModeUpdateEvent(ScreenModeE.FULLSCREEN))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs after the base behavior's attach handling, so rotation checks begin only once the
        // view is attached.
        mOrientationListener.enable()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops orientation callbacks so a detached view cannot launch full screen.
        mOrientationListener.disable()
    }


}
