/*
 * Supplies an autoplay rule that never blocks playback and ignores every view, player and
 * lifecycle callback, since all its overrides are empty or constant.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.Context
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView

@Deprecated("No longer supported chrome cast functionality from VSDK")
internal open class CastPlaybackRule(autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls, context: Context) : AutoManagedPlayerViewBehavior.Rule {


    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // Nothing to do
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // Nothing to do
    }

    override fun bind(player: VDMSPlayer?) {
        // Nothing to do
    }

    /**
     * Always true, so this rule never blocks autoplay; the constructor arguments are not stored or
     * used.
     */
    override fun videoCanPlay() = true

}
