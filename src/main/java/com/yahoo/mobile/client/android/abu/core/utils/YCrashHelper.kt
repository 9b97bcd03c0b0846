/*
 * Sends a handled exception to YCrashManager without logging on the main thread. Calls from the
 * main thread start a new thread, either at once or after a delay. Calls from other threads log
 * directly.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import android.os.Handler
import android.os.Looper
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlin.concurrent.thread

class YCrashHelper {

    companion object {

        /**
         * Handler() binds to the looper of the thread that first touches it, and that only happens
         * in the main-thread branch.
         */
        private val handler by lazy { Handler() }

        @JvmOverloads
        @JvmStatic
        fun logHandledExceptionInBackground(exp: Throwable, delayMilliseconds: Long = 0L) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // A delay of zero or less starts the logging thread at once.
                if (delayMilliseconds > 0L) {
                    handler.postDelayed({
                        thread(start = true) { YCrashManager.logHandledException(exp) }
                    }, delayMilliseconds)
                } else {
                    thread(start = true) { YCrashManager.logHandledException(exp) }
                }
            } else {
                // The caller is already off the main thread, so logging runs synchronously here.
                YCrashManager.logHandledException(exp)
            }
        }
    }
}
