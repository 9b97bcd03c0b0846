/*
 * A debug-settings image button that starts hidden and keeps the player passed to bind in a public
 * field; it sets up no click handling itself.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

/**
 * A debug settings button.
 */
@InternalApi
open class DebugSettingControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), IPlayerControl {

    /**
     * JvmField exposes this as a plain Java field; it stays null until bind gets a player.
     */
    @JvmField
    var player: VDMSPlayer? = null

    init {
        setImageResource(R.drawable.ic_baseline_debug_settings)
        UIAccessibilityUtil.setContentDescriptionDebugSettings(this)
        // GONE takes no layout space until something makes the view visible.
        visibility = View.GONE
    }

    override fun bind(player: VDMSPlayer?) {
        this.player = player
    }

}
