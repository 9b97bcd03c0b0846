package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet

import com.dratemex.mobile.client.android.player.ui.PopOutControlView

/**
 * The unified player's pop-out button: the player's picture-in-picture control under the name
 * that layouts of the unified player use (screens find it as a [PopOutControlView]).
 */
class UnifiedPopOutControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopOutControlView(context, attrs, defStyleAttr)
