/*
 * Sets a given drawable on a play orb view when run, so the icon change can be posted or delayed.
 */
package com.dratemex.mobile.client.android.player.ui

import androidx.annotation.DrawableRes

class PlayOrbImageRunnable(val orbView: PlayOrbControlView,
                           @DrawableRes val iconResId: Int) : Runnable {
    override fun run() {
        orbView.setImageResource(iconResId)
    }

}
