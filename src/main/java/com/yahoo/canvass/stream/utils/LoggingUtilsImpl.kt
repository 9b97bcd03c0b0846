package com.yahoo.canvass.stream.utils

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/**
 * Logging Utility implementation that reports handled exceptions to YCrashManager.
 */
internal object LoggingUtilsImpl : LoggingUtils {

    override fun logHandledException(exception: Throwable?) {
        // Passes the exception through unchanged, including null.
        YCrashManager.logHandledException(exception)
    }
}
