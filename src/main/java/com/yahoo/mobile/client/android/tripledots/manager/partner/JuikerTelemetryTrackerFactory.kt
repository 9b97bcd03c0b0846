/*
 * Function object that builds a new TelemetryTracker on every call, with no caching or shared
 * state.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

private object JuikerTelemetryTrackerFactory : () -> TelemetryTracker {
    override fun invoke(): TelemetryTracker {
        return TelemetryTracker()
    }
}
