/*
 * Throws IllegalStateException whenever it is called off the Android main thread.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import android.os.Looper
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class MainThreadAsserter {
    fun assertMainThread() {
        // A thread with no looper gets null here, so it fails too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("HLS telemetry processing requires the main thread")
        }
    }
}
