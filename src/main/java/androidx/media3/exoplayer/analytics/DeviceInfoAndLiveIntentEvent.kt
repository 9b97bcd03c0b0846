/*
 * Kind 0 forwards a device info change to an analytics listener. Any other kind ignores the
 * listener and decides whether to publish a request config, guarded by the requestIssued flag.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.DeviceInfo
import androidx.media3.common.util.ListenerSet

import behaviorgraph.ExtentThunk

import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentExtent
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentRequest

// Shared callback: kind 0 reports a device info change, any other kind starts a LiveIntent request when possible
class DeviceInfoAndLiveIntentEvent(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
): ListenerSet.Event<Any>, ExtentThunk<Any> {
    override fun invoke(listener: Any) {
        when (kind) {
            0 -> {
                (listener as AnalyticsListener).onDeviceInfoChanged(primary as AnalyticsListener.EventTime, secondary as DeviceInfo)
            }
            else -> {
                val extent = primary as LiveIntentExtent
                val globalExtent = secondary as GlobalExtent
                var requested = extent.requestIssued.value()
                // A reset in this run clears the issued flag, so the gates below are checked again
                // even if a config was published before.
                if (extent.requestReset.justUpdated()) {
                    requested = false
                }
                // Every readiness flag must be true. If any is false, or the site or consent
                // record is null, requested keeps its value and no config is published.
                if (!requested && extent.enabled.value() && extent.ready.value()
                    && globalExtent.sdkInitialized.value() && extent.cacheLoaded.value()
                    && globalExtent.aaidFetchComplete.value()) {
                    val site = globalExtent.site.value()
                    val record = globalExtent.currentUserConsentRecord.value()
                    if (site != null && record != null) {
                        extent.requestConfig.update(
                            LiveIntentRequest.Config(
                                site,
                                record,
                                globalExtent.aaid.value(),
                                globalExtent.isLimitedAdTrackingEnabled.value() ?: false
                            )
                        )
                        requested = true
                    }
                }
                // The flag is always written back, including false after a reset, so the next run
                // knows whether a config has gone out.
                extent.requestIssued.update(requested)
            }
        }
    }
}
