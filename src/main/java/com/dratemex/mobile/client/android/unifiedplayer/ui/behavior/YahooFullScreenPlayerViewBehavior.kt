/*
 * Adds two autoplay rules to the full-screen player view behavior, one built from the view's
 * context for display connection and one for network change, and opens full-screen playback in
 * UnifiedFullScreenVideoActivity. The rules are created as properties and then registered in init.
 * Launching passes this class so the new activity can build a fresh instance of the same behavior.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.app.Activity
import android.util.AttributeSet

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.FullScreenPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.KeepScreenOnSpec
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedFullScreenVideoActivity

import java.lang.ref.WeakReference

open class YahooFullScreenPlayerViewBehavior @JvmOverloads constructor(
        playerView: PlayerView,
        attrs: AttributeSet?,
        fragmentRef: WeakReference<Fragment>? = null,
        keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
        activity: Activity? = ActivityUtil.scanForActivity(playerView.context)
) : FullScreenPlayerViewBehavior(playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride, activity) {

    var displayConnectionRule: DisplayConnectionRule = DisplayConnectionRule(autoPlayControls, playerView.context)
    /**
     * The rule type comes from the inherited networkAutoPlayConnectionRule when it is non-null;
     * otherwise it comes from defaultNetworkAutoPlayConnectionRuleType.
     */
    var networkChangeRule: NetworkChangeRule = NetworkChangeRule(autoPlayControls, networkAutoPlayConnectionRule?.type
            ?: defaultNetworkAutoPlayConnectionRuleType)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both rules
     * already exist here, and the superclass constructor has finished before either.
     */
    init {
        registerRule(displayConnectionRule)
        registerRule(networkChangeRule)
    }

    /**
     * Starts the activity from the player view's context and hands it the player, its engine state
     * and networkAutoConnectionRuleType.
     */
    override fun launchFullScreenActivity(player: VDMSPlayer) {
        playerView
                .context
                .startActivity(
                        UnifiedFullScreenVideoActivity.create(
                                playerView.context,
                                player,
                                false,
                                javaClass, // Allows us to create a new instance of this
                                // behavior in the new Activity Context
                                networkAutoConnectionRuleType,
                                player.engineState,
                                0,
                                false
                        )
                )
    }
}
