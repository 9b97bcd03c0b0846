/*
 * Lists the screen modes with the attribute string reported for each.
 */
package com.dratemex.mobile.client.android.analytics.util

enum class ScreenModeE(val attributeName: String) {
    FULLSCREEN("fullscreen"),
    LIGHTBOX("lightbox"),
    WINDOWED("windowed"),
    PIP("pip")
}
