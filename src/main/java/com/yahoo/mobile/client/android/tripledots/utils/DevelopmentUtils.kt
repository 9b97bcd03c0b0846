/*
 * Debug-only helpers that read the current call stack by creating a Throwable and picking a frame;
 * in release builds they log nothing and return null.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog

internal object DevelopmentUtils {

    private const val TAG = "DevUtils"

    /**
     * Frame 0 lies inside this object, so the first frame from another class is the real caller;
     * falls back to frame 0 if none.
     */
    private fun callerFrame(trace: Array<StackTraceElement>): StackTraceElement =
        trace.firstOrNull { it.className != DevelopmentUtils::class.java.name } ?: trace[0]

    fun logCurrentClassAndMethod(tag: String = TAG) {
        if (TDSEnvironment.isDebug) {
            val info = Throwable().fillInStackTrace()

            val caller = callerFrame(info.stackTrace)
            TDSLog.w(tag, "[Log] ${caller.className}\n.${caller.methodName}")
        }
    }

    val currentClassName: String? get() =
        if (TDSEnvironment.isDebug) {
            val info = Throwable().fillInStackTrace()

            // Index 0 is this getter itself, so index 1 is whoever read the property.
            info.stackTrace[1].className
        } else {
            null
        }

    val currentMethodName: String? get() =
        if (TDSEnvironment.isDebug) {
            val info = Throwable().fillInStackTrace()

            info.stackTrace[1].methodName
        } else {
            null
        }

}
