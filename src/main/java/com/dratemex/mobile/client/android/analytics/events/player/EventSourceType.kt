package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Who saw the event: the video player itself, or an Open Measurement ad session.
 */
enum class EventSourceType {
    VIDEO_SRC,
    OM_AD_SRC
}
