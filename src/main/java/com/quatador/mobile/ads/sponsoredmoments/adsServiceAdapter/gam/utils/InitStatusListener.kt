/*
 * Callback for Prebid SDK initialization. It marks completion on the owning PrebidUtils and logs a
 * telemetry event with the status and the elapsed time. On failure it also stores the status
 * description there for later reads.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import org.prebid.mobile.api.data.InitializationStatus

class InitStatusListener (
    private val prebidUtils: PrebidUtils,
    private val startTime: Long,
    private val analytics: Analytics
): (InitializationStatus) -> Unit {
    override fun invoke(status: InitializationStatus) {
        // This is set before the status check, so the flag means the callback has run, not that
        // initialization succeeded.
        prebidUtils.isPrebidInitialized.set(true)
        val endTime = System.currentTimeMillis()
        // Time since the caller captured startTime; for example, a start of 1000 and an end of
        // 1350 logs responseTime 350.
        val duration = endTime - startTime;
        if (status == InitializationStatus.SUCCEEDED) {
            analytics.logTelemetryEvent(Analytics.EventNames.PREBID_INIT_STATUS, kotlin.collections.hashMapOf(
                "status" to "success",
                "statusCode" to status.ordinal.toString() + " " + status.name,
                "responseTime" to duration.toString()
            ))
        } else {
            // Falls back to an empty string so traceMsg is never null, while initErrorDesc keeps
            // null when there is no description.
            var msg = ""
            status.description?.let {
                msg = status.description
            }
            prebidUtils.initErrorDesc = status.description
            analytics.logTelemetryEvent(Analytics.EventNames.PREBID_INIT_STATUS, kotlin.collections.hashMapOf(
                "status" to "failed",
                "statusCode" to status.ordinal.toString() + " " + status.name,
                "responseTime" to duration.toString(),
                "traceMsg" to msg
            ))
        }
    }
}
