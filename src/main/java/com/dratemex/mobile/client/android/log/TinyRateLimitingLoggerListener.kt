/*
 * Rate-limits error logs before passing them to a wrapped listener, while breadcrumbs go straight
 * through. Time is split into fixed windows of config.timeIntervalMS. Each window counts all
 * forwarded errors and, for each distinct stack trace, how many of those errors were forwarded. An
 * error is forwarded only while both counts are below their config caps. A new window starts on
 * the first logE after the current one ends, which resets every count.
 */
package com.dratemex.mobile.client.android.log

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class TinyRateLimitingLoggerListener @JvmOverloads constructor(
    val config: TinyRateLimitingLoggerConfig,
    private val wrappedTinyLoggerListener: TinyLoggerListener,
    private val timeProvider: TimeProvider = object : TimeProvider {}
) : TinyLoggerListener, TinyLogger {
    // This field is replaced as a whole when the window ends, and it is read and written only
    // inside the synchronized logE.
    private var loggingInterval: LoggingInterval =
        LoggingInterval(config, timeProvider)

    @Synchronized
    override fun logE(tag: String, msg: String, e: Throwable) {
        // For example, a 60000 ms interval started at 1000 has endMS 61000, so a call at 61001
        // opens a new window, but a call at exactly 61000 still counts against the old one.
        if (loggingInterval.timeProvider.currentTimeMillis() > loggingInterval.endMS) {
            // create a new logging interval and replace, allowing logs from that stackTrace to be recorded again
            loggingInterval = LoggingInterval(config, timeProvider)
        }
        // Once the total cap is reached, no tracking entry is created, so the map stops growing
        // for the rest of the window.
        if (loggingInterval.totalLogsSent < loggingInterval.config.maxLogsPerTimeInterval) {
            val stackTraceTrackingElement =
                loggingInterval.getOrCreateStackTraceTrackingElement(StackTraceElementArrayWrapper(e))
            // Both counters increase only when a log is forwarded, so dropped logs use no quota.
            // With a per-trace cap of 2, the third error with the same trace in one window is
            // dropped.
            if (stackTraceTrackingElement.logsEmitted < config.maxPerStackTracePerTimeInterval) {
                stackTraceTrackingElement.logsEmitted++
                loggingInterval.totalLogsSent++
                wrappedTinyLoggerListener.logE(tag, msg, e)
            }
        }
    }

    override fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag) {
        wrappedTinyLoggerListener.logBreadcrumbWithTag(breadcrumbWithTag)
    }

    // Errors are keyed by their stack frames alone, so the same trace with a different message or
    // exception type counts as one. The hash is computed once because the frame list is hashed on
    // every map lookup, while equality still compares the frames one by one.
    internal data class StackTraceElementArrayWrapper(val stackTraceElements: List<StackTraceElement>) {
        constructor(stackTraceElements: Array<StackTraceElement>) : this(stackTraceElements.asList())
        constructor(e: Throwable) : this(e.stackTrace)

        private val hash: Int = stackTraceElements.hashCode()

        override fun hashCode(): Int = hash
    }

    internal data class StackTraceTrackingElement(
        var logsEmitted: Int = 0
    )

    internal data class LoggingInterval(
        val config: TinyRateLimitingLoggerConfig,
        val timeProvider: TimeProvider,
        val startMS: Long = timeProvider.currentTimeMillis(),
        private val stackTraceTracking: LinkedHashMap<StackTraceElementArrayWrapper, StackTraceTrackingElement> =
            LinkedHashMap(),
        var totalLogsSent: Int = 0
    ) {
        val endMS: Long = startMS + config.timeIntervalMS

        fun getOrCreateStackTraceTrackingElement(wrapper: StackTraceElementArrayWrapper): StackTraceTrackingElement {

            return stackTraceTracking[wrapper] ?: StackTraceTrackingElement().also {
                stackTraceTracking[wrapper] = it
            }
        }
    }
}
