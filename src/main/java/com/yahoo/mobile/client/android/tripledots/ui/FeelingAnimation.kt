/*
 * Looks up a feeling by id and, when it is known, loads its Lottie file into the inherited
 * animation view, shows it and starts playback; unknown ids do nothing.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.view.View
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeelingType

class FeelingAnimation : Animation() {
    fun play(feelingId: String) {
        val animation: ChannelFeelingType = ChannelFeelingType.findById(feelingId)
        if (animation == ChannelFeelingType.NOT_FOUND) {
            return
        }

        animationView?.setAnimation(animation.lottieFile)
        animationView?.visibility = View.VISIBLE
        play()
    }
}
