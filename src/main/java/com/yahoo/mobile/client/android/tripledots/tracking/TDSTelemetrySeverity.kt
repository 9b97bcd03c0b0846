/*
 * Holds telemetry severity strings; trace is the only level defined.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

object TDSTelemetrySeverity {
    const val TRACE = "trace"
}
