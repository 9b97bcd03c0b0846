package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog

internal object DevelopmentUtils {

    private const val TAG = "DevUtils"

    fun logCurrentClassAndMethod(tag: String = TAG) {
        if (TDSEnvironment.isDebug) {
            val info = Throwable().fillInStackTrace()

            // Frame zero is the method that created the Throwable, which is this helper itself,
            // not its caller.
            TDSLog.w(tag, "[Log] ${info.stackTrace[0].className}\n.${info.stackTrace[0].methodName}")
        }
    }

    /**
     * Returns null outside debug builds, so callers must handle null.
     */
    val currentClassName: String? get() =
        if (TDSEnvironment.isDebug) {
            val info = Throwable().fillInStackTrace()

            // Frame zero here is this property getter, not the caller.
            info.stackTrace[0].className
        } else {
            null
        }

    val currentMethodName: String? get() =
        if (TDSEnvironment.isDebug) {
            val info = Throwable().fillInStackTrace()

            info.stackTrace[0].methodName
        } else {
            null
        }

}
