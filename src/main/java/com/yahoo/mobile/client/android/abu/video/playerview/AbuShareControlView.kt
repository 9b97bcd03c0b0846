package com.yahoo.mobile.client.android.abu.video.playerview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.yahoo.mobile.client.android.abu.video.R

/**
 * Share button of the player's chrome; what it shares is up to the click listener that the screen
 * sets on it.
 */
class AbuShareControlView : AppCompatImageView, IPlayerControl {

    /**
     * Short-hand constructor.
     */
    constructor(context: Context) : super(context)

    /**
     * Short-hand constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Short-hand constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
        : super(context, attrs, defStyle)

    init {
        // A layout's own src wins over the default share icon.
        if (drawable == null) {
            setImageResource(R.drawable.yahoo_videosdk_ic_share)
        }
    }
}
