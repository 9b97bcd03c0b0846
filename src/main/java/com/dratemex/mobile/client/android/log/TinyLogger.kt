/*
 * Defines error and breadcrumb logging whose default bodies do nothing; implementers override the
 * three-argument logE, which the two-argument form feeds.
 */
package com.dratemex.mobile.client.android.log

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface TinyLogger {

    fun logE(tag: String, msg: String) {
        // Throwing and catching here fills the exception with the caller's stack, which is passed
        // on as e.
        try {
            // create exception, get the non async stack trace
            throw TinyLoggerHelperException(msg)
        }
        catch (e: TinyLoggerHelperException) {
            logE(tag, msg, e)
        }
    }

    fun logE(tag: String, msg: String, e: Throwable) {
        // default implementation does nothing
    }

    fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag) {
        val tag = breadcrumbWithTag.tag
        val breadcrumb = breadcrumbWithTag.breadcrumb
    }

    @InternalApi
    class TinyLoggerHelperException(msg: String): Exception(msg)
}
