package com.dratemex.mobile.client.android.player.cue

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.listeners.CueListener
import kotlin.jvm.JvmField

/**
 * Cue events go out through a single CueListener.Base, which is emptied by destroy. Midroll cues
 * are ignored here unless a subclass overrides onMidrollCue.
 */
@InternalApi
abstract class AbstractCueManager : ClickThroughCueListener {
    /**
     * Listeners notified of cue events
     */
    @JvmField
    protected val cueListener: CueListener.Base = CueListener.Base()


    /**
     * Used to register cue listener
     *
     * @param listener cue listener
     */
    fun registerListener(listener: CueListener) = cueListener.registerListener(listener)

    /**
     * Used to register cue listener at the front.
     *
     * @param listener cue listener.
     */
    fun registerListenerFirst(listener: CueListener) = cueListener.registerListenerFirst(listener)

    /**
     * Used to unregister cue listener
     *
     * @param listener cue listener to be unregistered
     */
    fun unregisterListener(listener: CueListener) = cueListener.unregisterListener(listener)

    /**
     * Invoked when destroy default cue manager.
     */
    open fun destroy() = cueListener.destroy()

    override fun onMidrollCue(cue: Cue) { /* no-op */ }
}
