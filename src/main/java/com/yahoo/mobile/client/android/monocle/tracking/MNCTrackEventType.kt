package com.yahoo.mobile.client.android.monocle.tracking

/**
 * Supported track event types
 *
 */
enum class MNCTrackEventType {
    // Tracking an event button clicked, etc
    Event,

    // Tracking a screen view
    ScreenView
}
