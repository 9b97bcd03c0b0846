package com.evnolin.mobile.acookieprovider

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * Debug logging of the A-cookie provider; it prints only when the app is debuggable.
 */
internal object ACPLog {
    @Volatile
    private var debug = false

    fun initDebugFlag(context: Context) {
        debug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    fun d(tag: String, message: String) {
        if (debug) {
            Log.d(tag, message)
        }
    }
}
