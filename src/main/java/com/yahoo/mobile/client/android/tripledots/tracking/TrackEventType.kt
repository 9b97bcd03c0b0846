/*
 * Tells a TrackEvent whether it is a plain event or a screen view.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

internal enum class TrackEventType {
    Event,
    ScreenView;
}
