/*
 * Checks that a failed OpenTelemetry logging setup, caused by a malformed endpoint, does not make
 * the later prebid and latency events throw. The test passes as long as no exception escapes.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

import com.quatador.mobile.ads.sponsoredmoments.SMAdYConfig
import com.quatador.mobile.ads.sponsoredmoments.SystemInfoProvider
import com.quatador.mobile.ads.sponsoredmoments.TimeProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun prebidEventAfterFailedOtelSetupIsNotThrown() {
        // Logging is switched on with a sample rate of 1.0 so that setup is attempted, with an
        // endpoint that is not a URL.
        val config = object : SMAdYConfig() {
            override fun getOTelLoggingEndpoint() = "not a url"
            override fun getOTelLoggingEnabled() = true
            override fun getOTelLoggingSampleRate() = 1.0
        }
        val analytics = Analytics(config, SystemInfoProvider(), TimeProvider())
        // The setup may throw IllegalArgumentException for the bad endpoint; in both outcomes the
        // events below must still log without throwing.
        try {
            analytics.setupOtelLogger(config)
        } catch (e: IllegalArgumentException) {
            // a malformed endpoint stops the setup
        }

        analytics.logPreBidEvent(Analytics.PrebidEvents.PREBID_FAIL, false, false, false)
        analytics.logAdLatencyOTelEvent(AdLatencyMetric(), "unit")
    }
}
