package com.dratemex.mobile.client.android.player.extensions

import androidx.media3.common.Player
import com.dratemex.mobile.client.android.InternalApi

/**
 * Base for the player's own ExoPlayer listeners: every callback does nothing until a subclass
 * overrides it.
 */
@InternalApi
abstract class AbstractEventListener : Player.Listener
