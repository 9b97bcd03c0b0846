/*
 * Shows a button that opens FullscreenVideoActivity for the player passed to bind(). The
 * fullScreen flag and the icon are set once during inflation. The flag is true when the hosting
 * activity isn't FullscreenVideoActivity, unless a layout attribute overrides it, and true picks
 * the enter icon. A tap logs telemetry and then passes the player's behavior class, network rule
 * and engine state to the new activity, so playback can resume the same way there.
 */
package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import kotlin.jvm.JvmOverloads

public open class FullscreenToggleControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), IPlayerControl {
    private val telemetry = UiTelemetryManager()

    /**
     * Recomputed in init, where a fullScreen layout attribute can override it.
     */
    private var fullScreen: Boolean =
        ActivityUtil.scanForActivity(this.context) !is FullscreenVideoActivity
    var player: VDMSPlayer? = null
    @DrawableRes
    private var enterIconRes = R.drawable.ic_fullscreen
    @DrawableRes
    private var exitIconRes = R.drawable.ic_fullscreen_exit

    private val clickListener = View.OnClickListener {
        // Without a bound player, telemetry is skipped and launchFullScreen returns early.
        player?.let { telemetry.logFullScreenToggle(it, fullScreen, FullScreenToggleEvent.FullScreenToggleAction.TAP) }
        launchFullScreen()
    }

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.FullscreenToggleControlView)
        fullScreen = ActivityUtil.scanForActivity(this.context) !is FullscreenVideoActivity
        // The custom icons are read only inside this branch, so they apply only when the layout
        // also sets fullScreen.
        if (typedArray.hasValue(R.styleable.FullscreenToggleControlView_fullScreen)) {
            fullScreen = typedArray.getBoolean(R.styleable.FullscreenToggleControlView_fullScreen, true)
            enterIconRes =
                typedArray.getResourceId(R.styleable.FullscreenToggleControlView_srcFullScreenEnter, enterIconRes)
            exitIconRes =
                typedArray.getResourceId(R.styleable.FullscreenToggleControlView_srcFullScreenExit, exitIconRes)
        }
        typedArray.recycle()
        if (fullScreen) {
            setImageResource(enterIconRes)
        } else {
            setImageResource(exitIconRes)
        }
    }

    override fun bind(player: VDMSPlayer?) {
        this.player = player
    }

    /**
     * Returns without launching unless parentPlayerView() yields a view with a behavior and a
     * player is bound. Behaviors other than BasicPlayerViewBehavior send AUTO_PLAY_NEVER, and the
     * launch always asks for landscape.
     */
    open fun launchFullScreen() {
        val parentPlayerView = parentPlayerView() ?: return
        val player = player ?: return
        val behavior = parentPlayerView.playerViewBehavior ?: return
        val networkType = if (behavior is BasicPlayerViewBehavior) {
            behavior.networkAutoConnectionRuleType
        } else {
            NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
        }
        player.logEvent(ScreenModeUpdateEvent(ScreenModeE.FULLSCREEN))
        context.startActivity(FullscreenVideoActivity.create(
            context,
            player,
            true,
            behavior.javaClass,
            networkType,
            player.engineState
        ))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is set on every attach. The content description follows the activity
        // hosting the view at attach time, independent of the icon chosen in init.
        setOnClickListener(clickListener)
        if (ActivityUtil.scanForActivity(context) is FullscreenVideoActivity) {
            UIAccessibilityUtil.setContentDescriptionFullscreen(this)
        } else {
            UIAccessibilityUtil.setContentDescriptionWindowed(this)
        }
    }
}
