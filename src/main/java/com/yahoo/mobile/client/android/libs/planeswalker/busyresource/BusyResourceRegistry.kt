package com.yahoo.mobile.client.android.libs.planeswalker.busyresource

import androidx.annotation.VisibleForTesting

/**
 * Registry for capturing busy resources in the app. This is useful for testing.
 *
 * To use BusyResources, ensure that you call [BusyResourceConfig.Companion.configBusyResource].
 * Also need to:
 * 1. implement BusyResourceTracker to track it.
 * 2. call BusyResourceRegistry.setTracker to register the tracker.
 */
@VisibleForTesting
object BusyResourceRegistry {
    /**
     * Null until a tracker is set, and while null, acquire and release do nothing.
     */
    private var tracker: BusyResourceTracker? = null

    fun acquire(resourceName: String) {
        tracker?.onAcquire(resourceName)
    }

    fun release(resourceName: String) {
        tracker?.onRelease(resourceName)
    }

    /**
     * Passing null detaches the current tracker, so later events are dropped.
     */
    fun setTracker(tracker: BusyResourceTracker?) {
        this.tracker = tracker
    }
}
