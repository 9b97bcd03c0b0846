package com.dratemex.mobile.client.android.mediaitemprovider.api

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Utility class to help with providing simple implementation of event listeners. This class acts
 * as a dispatcher by maintaining the list of subscribing listeners, and is ready to dispatch the
 * events upon request. This class handles thread safety around the list of listeners as well.
 *
 * Usually you use this class in delegation pattern. You need to add an instance of this class as
 * the member, and forward the implementation of the listener to this class.
 *
 * @param T the listener type
 */
open class VideoEventListenerDispatcher<T> {
    /**
     * A copy-on-write list lets listeners be added or removed while another thread iterates over
     * them.
     */
    @JvmField
    protected val mListeners: CopyOnWriteArrayList<T>

    constructor() {
        mListeners = CopyOnWriteArrayList()
    }

    constructor(listeners: ArrayList<T>) {
        // Copies the given list, so later changes to that ArrayList do not reach the dispatcher.
        mListeners = CopyOnWriteArrayList(listeners)
    }

    /**
     * Drops every listener; the dispatcher can still take new registrations afterwards.
     */
    open fun destroy() {
        mListeners.clear()
    }

    open val isEmpty: Boolean
        get() = mListeners.isEmpty()

    /**
     * Skips a listener that is already present, so each listener is notified at most once per
     * event.
     */
    open fun registerListener(listener: T) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    open fun unregisterListener(listener: T) {
        mListeners.remove(listener)
    }
}
