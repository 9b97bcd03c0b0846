/*
 * Describes an experience update with three optional strings, all null by default, and passes
 * itself to an AnalyticsCollector for handling.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

data class ExperienceUpdateEvent constructor(val experienceMode: String? = null, val experienceName: String? = null, val experienceType: String? = null): TelemetryEvent() {

    /**
     * Hands the event back to the collector, so the collector does the processing, not the event.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return UiEventType.EXPERIENCE_UPDATE.toString()
    }

    /**
     * The event's fields take plain strings, so these mode strings are only what callers may pass
     * in.
     */
    enum class ExperienceMode(val mode: String) {
        LIGHT_BOX_EXP_MODE("lightbox_mode"),
        FULL_SCREEN_EXP_MODE("fullscreen"),
        WINDOWED_EXP_MODE("windowed"),
        PIP_EXP_MODE("picture_in_picture"),
        POPOUT_EXP_MODE("popout"),
        CHROMECAST_EXP_MODE("chromecast")
    }
}
