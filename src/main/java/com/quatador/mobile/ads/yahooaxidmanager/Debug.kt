/*
 * Routes exception logging through a replaceable instance; the default _logException does nothing.
 */
package com.quatador.mobile.ads.yahooaxidmanager

open class Debug {
    open fun _logException(tag: String?, debugMessage: String?, tr: Throwable) {
    }

    companion object {
        var instance: Debug = Debug()

        fun logException(tag: String?, debugMessage: String?, tr: Throwable) {
            instance._logException(tag, debugMessage, tr)
        }
    }
}
