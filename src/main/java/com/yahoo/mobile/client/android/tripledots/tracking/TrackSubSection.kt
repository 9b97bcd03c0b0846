/*
 * Holds the sub-section values sent with events; broadcast is the only one.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

internal enum class TrackSubSection(val i13nValue: String) {
    Broadcast("broadcast"),
}
