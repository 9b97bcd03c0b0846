package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet

import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.FullscreenToggleControlView
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule

/**
 * Custom full screen control view for unified player
 */
class YFullScreenToggleControlView : FullscreenToggleControlView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * In this method we set the correct instance of custom [PlayerViewBehavior] to be
     * leveraged by the Fullscreen Activity. If the instance is not correct then the Fullscreen
     * implementation might or might not work.
     */
    override fun launchFullScreen() {
        // Without a parent player view or its behavior no activity is launched and no event is
        // logged.
        val parentPlayerView = parentPlayerView()
        player?.let { player->
            parentPlayerView?.playerViewBehavior?.let { playerViewBehavior->
                var type = NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
                if (playerViewBehavior is BasicPlayerViewBehavior) {
                    type = playerViewBehavior.networkAutoConnectionRuleType
                }
                // The screen mode event is logged before the activity starts so it precedes events
                // from the fullscreen player.
                player.logEvent(ScreenModeUpdateEvent(ScreenModeE.FULLSCREEN))
                // Only the behavior class is passed, so the fullscreen activity builds its own
                // instance of the same type.
                context.startActivity(UnifiedFullScreenVideoActivity
                        .create(context, player, true, playerViewBehavior.javaClass, type, player.engineState))
            }
        }
    }
}
