/*
 * Forwards app logs, breadcrumbs, exceptions, session tags and timed spans to the Embrace SDK, and
 * acts as the YCrashManager delegate for crash-manager callbacks. Every method returns without
 * doing anything until the Embrace instance reports it has started, so earlier calls are dropped
 * rather than queued. Open spans are kept in a map keyed by name, so a trace begun by startTrace
 * can be ended later by stopTrace with the same name.
 */
package com.yahoo.mobile.client.android.abu.common.embrace

import com.yahoo.mobile.client.share.crashmanager.YCrashManagerDelegate
import com.yahoo.mobile.client.share.crashmanager.YCrashSeverity

import io.embrace.android.embracesdk.Embrace
import io.embrace.android.embracesdk.Severity
import io.embrace.android.embracesdk.spans.EmbraceSpan

import java.util.Collections

object EmbraceCommonLogger : YCrashManagerDelegate {

    enum class Tag {
        AccountHelper
    }

    private val logger: Embrace = Embrace.getInstance()

    /**
     * Wrapped with Collections.synchronizedMap so each get, put and remove is thread-safe on its
     * own; it holds at most one open span per name, because startTrace replaces any existing
     * entry.
     */
    private val spanMap: MutableMap<String, EmbraceSpan> =
        Collections.synchronizedMap(mutableMapOf())

    fun completedSpan(name: String, startTimeMillis: Long, endTimeMillis: Long) {
        if (!logger.isStarted) {
            return
        }
        logger.recordCompletedSpan(name, startTimeMillis, endTimeMillis)
    }

    fun error(message: String, tag: Map<Tag, String>) {
        if (!logger.isStarted) {
            return
        }
        // Enum keys are sent as their names, so mapOf(Tag.AccountHelper to "x") becomes the
        // property {"AccountHelper": "x"}; the same conversion is used by info and warn.
        logger.logMessage(
            message = message,
            severity = Severity.ERROR,
            properties = tag.mapKeys { (key, _) -> key.name }
        )
    }

    fun info(message: String, tag: Map<Tag, String>) {
        if (!logger.isStarted) {
            return
        }
        logger.logMessage(
            message = message,
            severity = Severity.INFO,
            properties = tag.mapKeys { (key, _) -> key.name }
        )
    }

    override fun logBreadcrumb(breadcrumb: String?) {
        if (!logger.isStarted) {
            return
        }
        breadcrumb?.let { logger.addBreadcrumb(it) }
    }

    override fun logException(th: Throwable?, ycmSeverity: YCrashSeverity?) {
        if (!logger.isStarted) {
            return
        }
        th?.let {
            // FATAL is reported as ERROR, and a null or unmatched severity falls back to INFO.
            val severity = when (ycmSeverity) {
                YCrashSeverity.WARNING -> Severity.WARNING
                YCrashSeverity.ERROR -> Severity.ERROR
                YCrashSeverity.FATAL -> Severity.ERROR
                else -> {
                    Severity.INFO
                }
            }
            logger.logException(th, severity, hashMapOf())
        }
    }

    override fun setTag(key: String?, value: String?) {
        if (!logger.isStarted) {
            return
        }
        // The session property is added only when both key and value are non-null; otherwise the
        // call is ignored.
        key?.let {
            value?.let {
                logger.addSessionProperty(key, value, false)
            }
        }
    }

    fun startTrace(name: String) {
        if (!logger.isStarted) {
            return
        }

        // Any span already open under this name is ended first, so a repeated startTrace restarts
        // the timing instead of leaving the old span running with no way to stop it.
        stopTrace(name)
        // If the SDK returns no span, nothing is stored and a later stopTrace for this name does
        // nothing.
        logger.startSpan(name)?.let { span ->
            spanMap[name] = span
        }
    }

    fun stopTrace(name: String) {
        if (!logger.isStarted) {
            return
        }

        // Removing before stopping makes a second stopTrace for the same name a no-op.
        val span = spanMap.remove(name)
        span?.stop()
    }

    fun warn(message: String, tag: Map<Tag, String>) {
        if (!logger.isStarted) {
            return
        }
        logger.logMessage(
            message = message,
            severity = Severity.WARNING,
            properties = tag.mapKeys { (key, _) -> key.name }
        )
    }
}
