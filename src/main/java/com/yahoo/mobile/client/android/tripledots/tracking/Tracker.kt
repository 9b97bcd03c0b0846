/*
 * Gives tracker subclasses an optional screen and a screenViewLogged flag. An observer added to
 * the given lifecycle in init resets the flag on each onStop, so the screen view can be logged
 * again when the screen comes back.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

sealed class Tracker(lifecycle: Lifecycle, var screen: TrackScreen? = null) {
    private val onLifecycleChanged = object: DefaultLifecycleObserver {
        override fun onStop(lifecycleOwner: LifecycleOwner) {
            screenViewLogged = false
        }
    }

    init {
        lifecycle.addObserver(onLifecycleChanged)
    }

    var screenViewLogged: Boolean = false
}
