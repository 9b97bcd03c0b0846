/*
 * Routes keyed values to one lifecycle-bound listener per key, holding them until that listener is
 * started. call hands data straight to a started listener or parks it in dataMap; setCallback
 * attaches an observer whose ON_START drains the parked value and whose ON_DESTROY drops the
 * registration.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.eventhub

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap

object FragmentEventHub {

    /**
     * Pending value per key. A later call made before delivery overwrites the earlier one, so only
     * the newest value survives.
     */
    private val dataMap = ConcurrentHashMap<String, @JvmSuppressWildcards Any>()
    private val callbacks = ConcurrentHashMap<String, LifecycleAwareCallback>()

    fun call(key: String, data: Any) {
        val callback = callbacks[key]
        // A listener that is registered but only CREATED, for example one in the back stack, does
        // not receive the value now; its ON_START picks it up from dataMap instead.
        if (callback != null && callback.isAtLeast(Lifecycle.State.STARTED)) {
            callback.onCall(key, data)
        } else {
            dataMap[key] = data
        }
    }

    fun clearData(key: String) {
        dataMap.remove(key)
    }

    fun clearCallbacks(key: String) {
        callbacks.remove(key)?.removeObserver()
    }

    /**
     * Adding the observer replays lifecycle events up to the current state, so an owner that is
     * already started gets any parked data at once.
     */
    fun setCallback(key: String, lifecycleOwner: LifecycleOwner, listener: FragmentCallback) {
        val lifecycle = lifecycleOwner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        dataMap[key]?.run {
                            listener.onCall(key, this)
                            clearData(key)
                        }
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        lifecycle.removeObserver(this)
                        callbacks.remove(key)
                    }
                    else -> {/** do nothing **/}
                }
            }
        }
        lifecycle.addObserver(observer)
        // Replacing an existing entry detaches the old observer, so only one listener per key
        // stays active.
        callbacks.put(
                key,
                LifecycleAwareCallback(lifecycle, listener, observer)
        )?.run {
            removeObserver()
        }
    }

    class LifecycleAwareCallback(
            private val lifecycle: Lifecycle,
            private val listener: FragmentCallback,
            private val observer: LifecycleEventObserver
    ) : FragmentCallback {

        fun isAtLeast(state: Lifecycle.State) = lifecycle.currentState.isAtLeast(state)

        override fun onCall(key: String, data: Any) {
            listener.onCall(key, data)
        }

        fun removeObserver() {
            lifecycle.removeObserver(observer)
        }
    }
}
