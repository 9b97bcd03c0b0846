/*
 * Supplies telemetry trackers: each invocation of this function value constructs a new
 * TelemetryTracker instance.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal val JuikerSenderTelemetryTracker: () -> TelemetryTracker = { TelemetryTracker() }
