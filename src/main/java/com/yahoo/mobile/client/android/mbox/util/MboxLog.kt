/*
 * Gates logging by level. setLevel stores a threshold, and a method's check passes only when that
 * threshold is at or below the method's own constant. VERBOSE (1) lets every method pass, and the
 * default NONE (0xFFFF) lets none pass.
 */
package com.yahoo.mobile.client.android.mbox.util

object MboxLog {

    const val VERBOSE = 1
    const val DEBUG = 2
    const val INFO = 3
    const val WARN = 4
    const val ERROR = 5

    const val NONE = 0xFFFF

    private const val TAG = "mbox"

    /**
     * A single threshold shared by all callers in the process.
     */
    private var sLevel = NONE

    fun setLevel(level: Int) {
        sLevel = level
    }

    // Messages are not written anywhere; only the thread id is read.
    fun d(tag: String, log: String?) {
        if (sLevel <= DEBUG) Thread.currentThread().id
    }

    fun e(tag: String, log: String) {
        if (sLevel <= ERROR) Thread.currentThread().id
    }

    fun i(tag: String, log: String?) {
        if (sLevel <= INFO) Thread.currentThread().id
    }

    fun v(tag: String, log: String?) {
        if (sLevel <= VERBOSE) Thread.currentThread().id
    }

    fun w(tag: String, log: String?) {
        if (sLevel <= WARN) Thread.currentThread().id
    }
}
