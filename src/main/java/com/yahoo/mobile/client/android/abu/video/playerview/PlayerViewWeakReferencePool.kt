/*
 * Holds player views by weak reference so the pool never keeps a view alive, while the controller
 * and behaviors iterate the views that still exist.
 */
package com.yahoo.mobile.client.android.abu.video.playerview

import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

class PlayerViewWeakReferencePool {
    private val list: MutableList<WeakReference<PlayerView>> = mutableListOf()

    /**
     * Compares by identity and returns false, leaving the list unchanged, when the view is already
     * present.
     */
    internal fun add(playerView: PlayerView): Boolean {
        val contain = list.any {
            it.get() === playerView
        }
        if (!contain) {
            list.add(WeakReference(playerView))
            return true
        }
        return false
    }

    /**
     * Drops every entry referring to this exact instance and reports whether any was removed.
     */
    internal fun remove(playerView: PlayerView) = list.removeAll {
        it.get() === playerView
    }

    fun clear() {
        list.clear()
    }

    /**
     * Entries yield null once their view is collected, so callers must check get().
     */
    internal operator fun iterator() = list.iterator()
}
