/*
 * Player view behavior for lightboxes that passes every constructor argument on to
 * BasicPlayerViewBehavior and differs from it only by unregistering playerScrubRule when it is
 * built.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.KeepScreenOnSpec
import java.lang.ref.WeakReference

/**
 * Playback behavior for the lightbox. This override disables scrub in lightboxes.
 */
internal open class LightboxBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null
) : BasicPlayerViewBehavior(playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride) {

    init {
        // The init block runs after the superclass constructor has finished, so the rule is
        // removed from the fully built behavior.
        unregisterRule(playerScrubRule)
    }
}
