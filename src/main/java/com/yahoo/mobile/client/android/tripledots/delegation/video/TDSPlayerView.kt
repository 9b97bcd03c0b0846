/*
 * An abstract ConstraintLayout that each video component subclasses to show a TDSPlayer with its
 * controls and its rotate, mute and close buttons.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Custom UI Component for TDSPlayer
 */
abstract class TDSPlayerView(
    context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    abstract fun setPlayer(player: TDSPlayer?)
    abstract fun setPlayedColor(color: Int)
    abstract fun setEnableController(isEnabled: Boolean)

    /**
     * These are not View callbacks, so the host must forward its own resume and pause to them.
     */
    abstract fun onResume()
    abstract fun onPause()

    abstract val rotateButton: ImageView
    abstract val muteButton: ImageView
    abstract val closeButton: ImageView
}
