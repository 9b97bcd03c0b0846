/*
 * Applies one playback-speed option. It stores the speed on the speed control, sends it to the
 * player if one is attached, refreshes the label from the stored value and closes the popup.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.player.PlaybackParameters

class PlaybackSpeedItemClickListener(val speedControlView: PlayBackSpeedControlView,
                                     val speed: Float) : View.OnClickListener {


    override fun onClick(view: View) {
        // The speed is stored even without a player, so the label and the view's state still
        // reflect the choice.
        speedControlView.playbackSpeed = speed
        speedControlView.player?.setPlaybackParameter(PlaybackParameters(speed))
        speedControlView.setText(speedControlView.formatSpeed(speedControlView.playbackSpeed))
        speedControlView.popupWindow.dismiss()
    }
}
