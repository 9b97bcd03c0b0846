/*
 * Builds a log line of the form "[tag]: [Thread:name] message" for each of five levels. Each level
 * method compares MCSCore.config.logLevel against its own level and builds the line only when the
 * configured level is at or below it. A null message is appended as the text "null".
 */
package com.yahoo.mobile.client.android.mcs.logger

import com.yahoo.mobile.client.android.mcs.MCSCore

object MCSLog {
    private const val TAG = "MCS"

    private fun logMessageWithThreadName(tag: String, log: String?): String {
        return "[${tag}]: " +
                "[Thread:${Thread.currentThread().name}] " +
                log
    }

    fun e(tag: String, log: String?) {
        if (MCSCore.config.logLevel <= MCSCore.LogLevel.ERROR) {
            logMessageWithThreadName(tag, log)
        }
    }

    fun d(tag: String, log: String?) {
        if (MCSCore.config.logLevel <= MCSCore.LogLevel.DEBUG) {
            logMessageWithThreadName(tag, log)
        }
    }

    fun v(tag: String, log: String?) {
        if (MCSCore.config.logLevel <= MCSCore.LogLevel.VERBOSE) {
            logMessageWithThreadName(tag, log)
        }
    }

    fun i(tag: String, log: String?) {
        if (MCSCore.config.logLevel <= MCSCore.LogLevel.INFO) {
            logMessageWithThreadName(tag, log)
        }
    }

    fun w(tag: String, log: String?) {
        if (MCSCore.config.logLevel <= MCSCore.LogLevel.WARN) {
            logMessageWithThreadName(tag, log)
        }
    }
}
