/*
 * Holds the telemetry category strings: api, juiker, parse and ui.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

object TDSTelemetryType {
    const val API = "api"
    const val JUIKER = "juiker"
    const val PARSE = "parse"
    const val UI = "ui"
}
