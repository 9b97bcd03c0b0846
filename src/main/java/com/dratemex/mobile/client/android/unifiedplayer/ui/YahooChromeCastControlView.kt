/*
 * An image control that fulfils the preload player control interface but does nothing. It starts
 * invisible, and bind ignores whatever player it is given.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPreloadPlayerControl

@Deprecated("No longer supported chrome cast functionality from VSDK")
open class YahooChromeCastControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) : AppCompatImageView(context, attrs,
        defStyleAttr), IPreloadPlayerControl {

    init {
        // INVISIBLE rather than GONE hides the view but still keeps its space in the layout.
        visibility = View.INVISIBLE;
    }

    override fun bind(player: VDMSPlayer?) {
        // No-op
    }
}
