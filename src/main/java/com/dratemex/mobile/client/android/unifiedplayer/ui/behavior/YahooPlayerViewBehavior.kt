/*
 * Adds to the basic, non-full-screen player view behavior the same two autoplay rules the
 * full-screen variant uses: a display connection rule built from the view's context and a network
 * change rule. Both are created as properties and registered once during construction.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.app.Activity
import android.util.AttributeSet

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.KeepScreenOnSpec
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil

import java.lang.ref.WeakReference

open class YahooPlayerViewBehavior @JvmOverloads constructor(
        playerView: PlayerView,
        attrs: AttributeSet?,
        fragmentRef: WeakReference<Fragment>? = null,
        keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
        activity: Activity? = ActivityUtil.scanForActivity(playerView.context)
) : BasicPlayerViewBehavior(playerView, attrs, fragmentRef,
        keepScreenOnSpecAttrOverride, activity) {

    var displayConnectionRule: DisplayConnectionRule = DisplayConnectionRule(autoPlayControls, playerView.context)

    /**
     * Uses the inherited rule's type when there is one, else the default type.
     */
    var networkChangeRule: NetworkChangeRule = NetworkChangeRule(autoPlayControls,
            networkAutoPlayConnectionRule?.type
                    ?: defaultNetworkAutoPlayConnectionRuleType)

    /**
     * Runs after both property initializers, so both rules are set when registered.
     */
    init {
        registerRule(displayConnectionRule)
        registerRule(networkChangeRule)
    }
}
