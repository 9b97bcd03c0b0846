/*
 * Sends breadcrumbs and handled exceptions to the YCrashManager crash reporter.
 */
package com.dratemex.mobile.client.android.log.crashmanager

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

@InternalApi
class YCMAdapterImpl : CrashManagerAdapter {
    /**
     * This block runs on every construction, so each factory call with useYCM set to true sets the
     * tag again.
     */
    init {
        YCrashManager.setTag(
            "video_sdk_android",
            "11.10.0"
        )
    }

    override fun logBreadcrumbWithTag(breadcrumbWithTag: BreadcrumbWithTag) {
        YCrashManager.leaveBreadcrumb("${breadcrumbWithTag.tag}: ${breadcrumbWithTag.breadcrumb}")
    }

    override fun logE(tag: String, msg: String, e: Throwable) {
        // The breadcrumb is left first so the tag and message, which logHandledException never
        // receives, are recorded next to the exception. A null e.message is printed as "null".
        YCrashManager.leaveBreadcrumb("logging handled exception: tag=$tag msg=$msg, exception msg = ${e.message}")
        YCrashManager.logHandledException(e)
    }
}
