/*
 * Reports a handled Throwable to YCrashManager, moving the report off the main thread when called
 * there.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.os.Looper
import android.os.SystemClock
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlin.concurrent.thread
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class YCrashHelper {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun logHandledExceptionInBackground(exp: Throwable, delayMilliseconds: Long = 0) {
            // The looper check detects the main thread; there a new non-daemon thread runs the
            // optional sleep and the report so neither blocks it.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                thread(start = true, isDaemon = false) {
                    if (delayMilliseconds > 0) {
                        SystemClock.sleep(delayMilliseconds)
                    }
                    YCrashManager.logHandledException(exp)
                }
            } else {
                // Off the main thread the report runs at once, and delayMilliseconds is ignored.
                YCrashManager.logHandledException(exp)
            }
        }
    }
}
