package com.yahoo.mobile.client.android.tripledots

/**
 * Enumeration of available timestamp display.
 */
enum class TDSTimestampDisplayMode {
    /**
     * Shows timestamps per session.
     */
    SESSION,
    USER,
    MESSAGE,
}
