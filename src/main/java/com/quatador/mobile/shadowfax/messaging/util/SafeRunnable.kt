package com.quatador.mobile.shadowfax.messaging.util

import android.util.Log

/**
 * A Runnable whose failure is logged instead of taking down the looper thread it is posted to.
 */
abstract class SafeRunnable : Runnable {
    abstract fun safeRun()

    final override fun run() {
        try {
            safeRun()
        } catch (t: Throwable) {
            Log.e("SafeRunnable", "SafeRunnable caught", t)
        }
    }
}
