/*
 * Maps each scrub gesture to the string reported for it.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

enum class ScrubEventType(val type: String) {
    SEEK_BAR("scrub"),
    DOUBLE_TAP("tap")
}
