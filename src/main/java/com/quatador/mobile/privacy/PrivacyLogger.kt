package com.quatador.mobile.privacy

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * Log lines of the privacy library: errors always, debug lines only once [initDebugFlag] has found
 * a debuggable app.
 */
object PrivacyLogger {
    @Volatile
    private var debug = false

    @JvmStatic
    fun initDebugFlag(context: Context) {
        debug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        if (debug) {
            Log.d(tag, message)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
