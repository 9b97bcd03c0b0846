/*
 * Sends a back press to listeners that are held weakly, in registration order, and stops at the
 * first one that returns true.
 */
package com.yahoo.mobile.client.android.monocle.util

import java.lang.ref.WeakReference

object BackEventDispatcher {

    fun interface OnBackPressedListener {
        fun onBackPressed(): Boolean
    }

    private val listeners = mutableListOf<WeakReference<OnBackPressedListener?>>()

    fun onBackPressed(): Boolean {
        // A cleared reference counts as not handled.
        return listeners.any { listener -> listener.get()?.onBackPressed() ?: false }
    }

    fun registerListener(listenerRef: WeakReference<OnBackPressedListener?>) {
        listeners.add(listenerRef)
    }

    fun unregisterListener(listenerRef: WeakReference<OnBackPressedListener?>) {
        // WeakReference does not override equals, so removal only matches the same reference
        // object that was registered.
        listeners.remove(listenerRef)
    }
}
