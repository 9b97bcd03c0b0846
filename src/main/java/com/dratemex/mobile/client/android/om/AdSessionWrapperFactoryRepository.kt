/*
 * Keeps one AdSessionWrapperFactory per VDMSPlayer in a shared map: a request creates the player's
 * factory on first use and only swaps its container view afterwards, while removal takes the entry
 * out and releases it.
 */
package com.dratemex.mobile.client.android.om

import android.view.View
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.player.VDMSPlayer
import java.util.Collections
import java.util.WeakHashMap

@InternalApi
object AdSessionWrapperFactoryRepository {

    private val playerAndAdSessionWrapperFactoryMap: MutableMap<VDMSPlayer, AdSessionWrapperFactory>

    init {
        // Weak keys let an entry drop once its player is otherwise unreferenced, and the
        // synchronized wrapper serializes access to single map operations.
        playerAndAdSessionWrapperFactoryMap =
            Collections.synchronizedMap(WeakHashMap())
    }

    fun handleAdSessionWrapperRequest(player: VDMSPlayer, view: View) {
        val adSessionWrapperFactory = playerAndAdSessionWrapperFactoryMap.get(player)
        if(adSessionWrapperFactory != null) {
           adSessionWrapperFactory.updateContainer(view)
            return;
        }
        playerAndAdSessionWrapperFactoryMap[player] =
            AdSessionWrapperFactory.createAdSessionWrapperFactory(player, view)
    }

    fun removeAdSessionWrapper(player: VDMSPlayer) {
        // A player with no entry makes this a no-op.
        playerAndAdSessionWrapperFactoryMap.remove(player)?.release()
    }
}
