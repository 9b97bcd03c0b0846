/*
 * A crash manager adapter that sends nothing anywhere. Each method only turns its argument into a
 * string and discards it. The factory uses it as the default and when the crash reporter is turned
 * off.
 */
package com.dratemex.mobile.client.android.log.crashmanager

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import java.util.Objects

@InternalApi
class NoOpCrashManagerAdapter : CrashManagerAdapter {
    override fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag) {
        Objects.toString(breadcrumbWithTag)
    }

    override fun logE(tag: String, msg: String, e: Throwable) {
        Objects.toString(e)
    }

    companion object {
        const val TAG = "NoOpYCMAdapter"
    }
}
