/*
 * Shows a shared player full screen in its own activity, started from an Intent built by the
 * create() overloads, which chain so that each adds more extras. onCreate installs the layout and
 * rebuilds the view's behavior and network rule from the extras. It then registers the view with
 * PlayerRepository under the player id, picks a landscape orientation and installs an orientation
 * listener that locks landscape and finishes when the device returns to portrait. In landscape,
 * system bars and controls hide 3 seconds after the last touch. onResume reapplies the playing or
 * paused state carried in the intent, and onDestroy logs the return to windowed mode and
 * unregisters the player listener.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil

open class FullscreenVideoActivity : FragmentActivity() {
    /**
     * Set once the orientation listener senses landscape. Until then portrait readings are
     * ignored, so starting in portrait doesn't finish at once.
     */
    private var landscapeLocked: Boolean = false
    lateinit var playerView: PlayerView
    private var playerListener: FullScreenExperienceListener? = null

    /**
     * Posted by dispatchTouchEvent. It hides the status and navigation bars in sticky immersive
     * mode and hides the player controls, but does nothing once the activity is finishing.
     */
    internal val hideControlsRunnable = object : SafeRunnable() {
        override fun safeRun() {
            if (!isFinishing) {
                window.decorView.systemUiVisibility =
                    (SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or SYSTEM_UI_FLAG_FULLSCREEN
                            or SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                setControlsVisible(false)
            }
        }
    }
    /**
     * Read from FINISH_IN_PORTRAIT in onCreate, default false. When true, a configuration change
     * to portrait finishes the activity.
     */
    private var finishInPortrait = false

    /**
     * A Serializable summary of the engine state that fits in an Intent extra; onResume maps it
     * back to play() or pause().
     */
    enum class PlayerState {
        NONE,
        PLAYING,
        PAUSED
    }
    companion object {
        const val LAUNCH_IN_LANDSCAPE = "LaunchInLandscape"
        const val PLAYER_ID = "PLAYER_ID"
        const val TARGET_ORIENTATION = "TargetOrientation"
        const val FINISH_IN_PORTRAIT = "FinishInPortrait"
        const val MEDIA_ITEM_LIST = "MediaItemList"
        const val PLAYER_ENGINE_STATE = "EngineState"
        const val BEHAVIOR_CLASS = "BehaviorClass"
        const val NETWORK_TYPE = "NetworkType"

        /**
         * playerId is null when no player is passed, and onCreate then registers the view with a
         * null id.
         */
        @JvmStatic
        fun create(context: Context, player: VDMSPlayer?): Intent =
            Intent(context, FullscreenVideoActivity::class.java)
                .putExtra(PLAYER_ID, player?.playerId)

        @JvmStatic
        fun create(context: Context, player: VDMSPlayer?, launchInLandScape: Boolean): Intent =
            create(context, player).putExtra(LAUNCH_IN_LANDSCAPE, launchInLandScape)

        @JvmStatic
        fun create(
            context: Context,
            player: VDMSPlayer?,
            launchInLandScape: Boolean,
            behaviorClass: Class<out PlayerViewBehavior>?,
            networkType: NetworkAutoPlayConnectionRule.Type?
        ): Intent = create(context, player, launchInLandScape).putExtra(BEHAVIOR_CLASS, behaviorClass).putExtra(
            NETWORK_TYPE, networkType)

        /**
         * The engine state is stored as a PlayerState rather than as the engine state itself.
         */
        @JvmStatic
        fun create(
            context: Context,
            player: VDMSPlayer?,
            launchInLandScape: Boolean,
            behaviorClass: Class<out PlayerViewBehavior>?,
            networkType: NetworkAutoPlayConnectionRule.Type?,
            engineState: VDMSPlayer.EngineState
        ): Intent =
            create(
                context,
                player,
                launchInLandScape,
                behaviorClass,
                networkType
            ).putExtra(PLAYER_ENGINE_STATE, getPlayerState(engineState))

        @JvmStatic
        fun getPlayerState(engineState: VDMSPlayer.EngineState): PlayerState {
            return if(engineState.inPlayingState()) {
                PlayerState.PLAYING
            } else if(engineState.inPausedState()) {
                PlayerState.PAUSED
            } else {
                PlayerState.NONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because playerView is lateinit and every later step reads it.
        setupPlayerView()
        window.addFlags(
            FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_INSET_DECOR
                    or FLAG_TRANSLUCENT_STATUS or FLAG_TRANSLUCENT_NAVIGATION
        )
        window.decorView.setOnSystemUiVisibilityChangeListener(FullscreenUiVisibilityListener(this))

        (playerView.layoutParams as FrameLayout.LayoutParams).apply {
            // The cast above assumes the player view's layout params are FrameLayout.LayoutParams
            // and throws otherwise, outside the try below.
            gravity = Gravity.CENTER
        }

        // If the intent can't be processed the activity finishes and the layout setup is skipped
        run setupLayout@{
            val playerId: String?
            try {
                intent.extras?.apply {
                    // Serializable extras such as the behavior Class and the enums are
                    // unmarshalled with this loader, so it is set before any extra is read.
                    classLoader = this@FullscreenVideoActivity.javaClass.classLoader
                }
                playerId = intent.getStringExtra(PLAYER_ID)
                // create() stores the behavior as a Class; UnifiedFullScreenVideoActivity.create
                // stores its name as a String.
                val behaviorClass = intent.getSerializableExtra(BEHAVIOR_CLASS)
                    .let { (it as? Class<*>)?.name ?: it as? String }

                // Falls back to AUTO_PLAY_WIFI when the extra is missing or of another type.
                val networkType : NetworkAutoPlayConnectionRule.Type = (intent.getSerializableExtra(NETWORK_TYPE) as? NetworkAutoPlayConnectionRule.Type) ?: NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI
                // Only a BasicPlayerViewBehavior takes the network rule; other behaviors are
                // installed as created.
                playerView.createBehavior(baseContext, null, behaviorClass)
                    .apply {
                        if (this is BasicPlayerViewBehavior) {
                            updateNetworkConnectionRule(networkType)
                        }
                    }
                    .let {
                        playerView.playerViewBehavior = it
                    }
            } catch (e: Exception) {
                TinyLoggerBase.logE("FullscreenVideoActivity", "exception processing intent", e)
                // Any failure ends the activity and skips the rest of this block, including
                // orientation setup. The listener and finishInPortrait below are still set.
                finish()
                return@setupLayout
            }
            // Runs before the FullScreenExperienceListener is built below, which reads
            // playerView.player.
            PlayerRepository.INSTANCE.register(playerView, playerId, null)

            val launchInLandscape = intent.getBooleanExtra(LAUNCH_IN_LANDSCAPE, true)
            // -1 means no orientation was requested, so one is derived from the current display
            // rotation.
            var targetOrientation = intent.getIntExtra(TARGET_ORIENTATION, -1)
            if (launchInLandscape) {
                if (targetOrientation == -1) {
                    val display = windowManager.defaultDisplay
                    val rotation = display.rotation
                    val metrics = DisplayMetrics()
                    display.getMetrics(metrics)
                    val width = metrics.widthPixels
                    val height = metrics.heightPixels
                    // True for rotation 0 or 180 with a taller-than-wide display, or for 90 or 270
                    // with a wider-than-tall one. For example, rotation 270 at 2340 by 1080 pixels
                    // gives true, so the when below picks REVERSE_LANDSCAPE.
                    val isLandscapeNaturalDevice =
                        ((rotation == Surface.ROTATION_0
                                || rotation == Surface.ROTATION_180) && height > width
                                || (rotation == Surface.ROTATION_90
                                || rotation == Surface.ROTATION_270)
                                && width > height)
                    // Rotations 0 and 90 always map to LANDSCAPE; 180 and 270 choose between the
                    // two landscape values by the flag above.
                    targetOrientation = when (rotation) {
                        Surface.ROTATION_180 ->
                            if (isLandscapeNaturalDevice) {
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            }
                        Surface.ROTATION_270 ->
                            if (isLandscapeNaturalDevice) {
                                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }
                        else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
                // Seeding lastOrientation keeps the listener from logging a gesture event when it
                // first reports the orientation just requested.
                lastOrientation = targetOrientation
                requestedOrientation = targetOrientation
            }

            /* Only landscape orientations are locked here; rotating back to portrait
             * after a landscape lock exits fullscreen
             */
            orientationListener = object : OrientationEventListener(this@FullscreenVideoActivity) {
                // ActivityUtil.angleToOrientation turns the raw angle into an orientation
                // constant. UNSPECIFIED readings are ignored, as is any value other than the two
                // landscapes and PORTRAIT.
                override fun onOrientationChanged(degrees: Int) {
                    if (!isFinishing) {
                        this@FullscreenVideoActivity.run {
                            val orientation = ActivityUtil.angleToOrientation(degrees)
                            if (orientation != SCREEN_ORIENTATION_UNSPECIFIED) {
                                if (orientation == SCREEN_ORIENTATION_LANDSCAPE
                                    || orientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                    // Locked landscape on user intent
                                    playerView.player?.apply {
                                        if (orientation != lastOrientation) {
                                            lastOrientation = orientation
                                            // Logged only when the orientation differs from the
                                            // last one, since the listener fires repeatedly. The
                                            // position is in whole seconds, so 65400 ms gives 65.
                                            logEvent(FullScreenToggleEvent(
                                                false,
                                                currentPositionMs / 1000,
                                                FullScreenToggleEvent.FullScreenToggleAction.GES))
                                        }
                                    }
                                    // Requesting the sensed landscape keeps the activity there
                                    // until the next sensed change.
                                    requestedOrientation = orientation
                                    landscapeLocked = true
                                }

                                // Portrait finishes only after a landscape lock, and the exit is
                                // logged before finish().
                                if (landscapeLocked && orientation == SCREEN_ORIENTATION_PORTRAIT) {
                                    playerView.player?.apply {
                                        if (orientation != lastOrientation) {
                                            lastOrientation = orientation
                                            logEvent(FullScreenToggleEvent(
                                                false,
                                                currentPositionMs / 1000,
                                                FullScreenToggleEvent.FullScreenToggleAction.GES))
                                        }
                                    }
                                    // Trying to exit, need to return to normal
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
            // Immersive mode is applied at once here; later touches rely on hideControlsRunnable
            // to restore it.
            window.decorView.systemUiVisibility =
                (SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_FULLSCREEN
                        or SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }

        // Built even when intent processing failed. With no player it registers nothing, and
        // onDestroy then logs nothing.
        playerListener = FullScreenExperienceListener(playerView.player)
        finishInPortrait = intent.getBooleanExtra(FINISH_IN_PORTRAIT, false)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only in landscape does each touch restart the 3 second hide timer. In portrait, pending
        // hides are cancelled by onConfigurationChanged.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.run {
                removeCallbacks(hideControlsRunnable)
                postDelayed(hideControlsRunnable, 3 * 1000L)
            }
        }
        // The event is always passed on, so the timer never consumes touches.
        return super.dispatchTouchEvent(event)
    }

    internal fun setControlsVisible(visible: Boolean) {
        // Requires the player view to contain a ControlsLayout with id vdms_player_controls;
        // otherwise the cast throws.
        val controlsLayout = playerView.findViewById<View>(
            R.id.vdms_player_controls
        ) as ControlsLayout
        if (visible) {
            controlsLayout.showControls(false)
        } else {
            controlsLayout.hideControls(false)
        }
        // Reset to 3000 ms on every call, matching the touch timer.
        controlsLayout.hideDelay = 3 * 1000L
    }

    /**
     * Registers itself with the player on construction. Removal happens in onDestroy.
     */
    internal class FullScreenExperienceListener(val player: VDMSPlayer?) : VDMSPlayerListener {
        init {
            player?.addVDMSPlayerListener(this)
        }

        /**
         * Logs full-screen mode each time playback starts, not only the first time.
         */
        override fun onPlaying() {
            player?.logEvent(ExperienceUpdateEvent(
                ExperienceUpdateEvent.ExperienceMode.FULL_SCREEN_EXP_MODE.mode,
                null,
                null
            ))
        }
    }

    /**
     * Open so a subclass can supply another layout, but an override must assign playerView before
     * onCreate continues.
     */
    open fun setupPlayerView() {
        setContentView(R.layout.simple_player_layout)
        playerView = findViewById<View>(R.id.simple_arrowplayer_view) as PlayerView
    }

    /* Keep track of last orientation to only send the event once if there is a change
     * Since orientation listener may be fired multiple times
     */
    private var lastOrientation: Int = -1

    /**
     * Null when intent processing failed, so onPause and onResume then leave it alone.
     */
    private var orientationListener: OrientationEventListener? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the bars and controls at once. A portrait change finishes only when
        // FINISH_IN_PORTRAIT was set; otherwise pending hides are cancelled and the bars are shown
        // over a stable layout. Orientation values other than portrait also take that last branch.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.systemUiVisibility =
                (SYSTEM_UI_FLAG_IMMERSIVE_STICKY or SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_FULLSCREEN
                        or SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            setControlsVisible(false)
        } else {
            if (finishInPortrait
                && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            ) {
                window.decorView.systemUiVisibility =
                    (SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                // Only the layout flags remain when finishing; the hide flags are cleared first.
                finish()
            } else {
                window.decorView.removeCallbacks(hideControlsRunnable)
                window.decorView.systemUiVisibility =
                    (SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a real finish logs the return to windowed mode. The listener is unregistered on
        // every destroy.
        if(isFinishing) {
            playerListener?.let {
                it.player?.let { player ->
                    player.logEvent(
                        ExperienceUpdateEvent(
                            ExperienceUpdateEvent.ExperienceMode.WINDOWED_EXP_MODE.mode,
                            null,
                            null
                        )
                    )
                }
            }
        }
        playerListener?.let { it.player?.removeVDMSPlayerListener(it) }
        playerListener = null
    }

    override fun onPause() {
        super.onPause()
        // Disabled while paused so that sensor readings can't lock orientation or finish the
        // activity in the background; onResume enables it again.
        orientationListener?.disable()
    }

    override fun onResume() {
        super.onResume()
        orientationListener?.enable()

        // A missing or foreign extra becomes NONE, which leaves the player untouched.
        val playerState = intent.getSerializableExtra(PLAYER_ENGINE_STATE) as? PlayerState ?: PlayerState.NONE

        // Runs on every resume, not just the first, so returning from the background plays or
        // pauses again as the launch intent says.
        playerView.player?.let {
            when(playerState) {
                PlayerState.PLAYING -> it.play()
                PlayerState.PAUSED -> it.pause()
                else -> Unit
            }
        }

    }
}
