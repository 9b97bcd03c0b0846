package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.log.TinyLoggerListener
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerConfig
import com.dratemex.mobile.client.android.log.TinyRateLimitingLoggerListener
import com.dratemex.mobile.client.android.log.crashmanager.CrashManagerAdapterFactory

/**
 * Initialize exception handling for crash manager adapters.
 * - This function clears all existing tiny logger listeners and adds a listener that sends exception
 * information to the crash manager adapter provided by the crash manager adapter factory
 * - Can be toggled on or off via useCrashManagerQuery (defaulted to on)
 */
fun initTopLevelCrashManagerAdapterExceptionHandling(
    tinyLoggerBase: TinyLoggerBase,
    config: TinyRateLimitingLoggerConfig,
    useYCM: Boolean,
    useCrashManagerQuery: () -> Boolean = { true }
) {
    // Clearing first leaves the crash manager listener as the only one, and calling this twice
    // does not add a duplicate.
    tinyLoggerBase.clear()

    // The adapter must exist before the listener below can forward to CRASHMANAGERADAPTER.
    CrashManagerAdapterFactory.initCrashManagerAdapter(useYCM)

    // Creates and adds listener for tiny logger base, essentially adds a listener that knows how to
    // send exception information to the crash manager
    object : TinyLoggerListener {
        override fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag) {
            // The query runs on every log call, so crash reporting can be switched on or off at
            // runtime.
            if (useCrashManagerQuery()) {
                // Failures inside the adapter are swallowed so that logging never throws into the
                // caller.
                try {
                    CrashManagerAdapterFactory.CRASHMANAGERADAPTER.logBreadcrumbWithTag(breadcrumbWithTag)
                } catch (e: Exception) {
                    // Errors from the crash manager adapter are ignored
                }
            }
        }

        override fun logE(tag: String, msg: String, e: Throwable) {
            if (useCrashManagerQuery()) {
                try {
                    CrashManagerAdapterFactory.CRASHMANAGERADAPTER.logE(tag, msg, e)
                } catch (e: Exception) {
                    // Errors from the crash manager adapter are ignored
                }
            }
        }

    }.also { tinyLoggerBase.addListener(TinyRateLimitingLoggerListener(config, it)) }
}
