package com.yahoo.canvass.stream.utils

/**
 * Logging Utility class. Common interface for logging handled exceptions.
 */
internal interface LoggingUtils {
    /**
     * log the caught exception.
     */
    fun logHandledException(exception: Throwable?)
}
