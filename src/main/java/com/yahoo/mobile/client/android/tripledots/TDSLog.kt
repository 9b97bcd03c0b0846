package com.yahoo.mobile.client.android.tripledots

import android.util.Log

/**
 * The chat library's logger. A message is written to logcat when its level is at or above the
 * level set by [setLevel] (the environment's log level); nothing passes until a level is set.
 */
object TDSLog {

    private const val VERBOSE = 1
    private const val DEBUG = 2
    private const val INFO = 3
    private const val WARN = 4
    private const val ERROR = 5
    private const val NONE = 0xFFFF

    private var level = NONE
    private var showThreadName = true

    fun setLevel(level: Int) {
        this.level = level
    }

    fun setShowThreadName(show: Boolean) {
        showThreadName = show
    }

    fun v(tag: String, msg: String?) {
        if (level <= VERBOSE) Log.v(tag, format(msg))
    }

    fun d(tag: String, msg: String?) {
        if (level <= DEBUG) Log.d(tag, format(msg))
    }

    fun i(tag: String, msg: String?) {
        if (level <= INFO) Log.i(tag, format(msg))
    }

    fun w(tag: String, msg: String?) {
        if (level <= WARN) Log.w(tag, format(msg))
    }

    fun e(tag: String, msg: String?, throwable: Throwable? = null) {
        if (level <= ERROR) Log.e(tag, format(msg), throwable)
    }

    fun e(tag: String, throwable: Throwable) {
        if (level <= ERROR) Log.e(tag, format(throwable.message), throwable)
    }

    private fun format(msg: String?): String =
        if (showThreadName) "[${Thread.currentThread().name}] $msg" else msg.toString()
}
