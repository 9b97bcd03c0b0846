/*
 * Receives each acquire and release that BusyResourceRegistry forwards, by full resource name.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.busyresource

import androidx.annotation.VisibleForTesting

@VisibleForTesting
interface BusyResourceTracker {
    fun onAcquire(resourceName: String)
    fun onRelease(resourceName: String)
}
