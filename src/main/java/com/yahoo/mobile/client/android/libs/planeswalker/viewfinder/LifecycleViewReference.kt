/*
 * Reference that registers on the given lifecycle at construction and clears the stored view on
 * destroy, while the reference object stays usable.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class LifecycleViewReference<T>(lifecycle: Lifecycle) : ViewReference<T>(), LifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clear()
    }
}
