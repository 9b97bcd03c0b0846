package com.dratemex.mobile.client.android.player.ui

import android.widget.PopupWindow

class PlaybackSpeedDismissListener(val speedControlView: PlayBackSpeedControlView) : PopupWindow.OnDismissListener {

    /**
     * Resetting isIndefinite before hiding lets the controls hide again once the speed popup
     * closes.
     */
    override fun onDismiss() {
        // clear the indefinite show state and hide the controls
        speedControlView.controlsLayout?.apply {
            setIndefinite(false)
            hideControls(true)
        }
    }
}
