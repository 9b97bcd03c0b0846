/*
 * Receives the errors and breadcrumbs that TinyLoggerBase forwards to its registered listeners.
 */
package com.dratemex.mobile.client.android.log

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface TinyLoggerListener {
    fun logE(tag: String, msg: String, e: Throwable)
    fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag)
}
