/*
 * Carries a possibly null Android View as a telemetry event; its toString prints the view, or null
 * when absent.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import android.view.View

class ContainerViewChangedEvent constructor(
    val view: View?
) : TelemetryEvent() {

    override fun type(): String = TelemetryEventType.CONTAINER_VIEW_CHANGED.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        // Passing this with its concrete type picks the collector overload for this event.
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun toString(): String {
        return "ContainerViewChangedEvent{" +
                "view=" + view +
                '}'
    }

    companion object {
        private const val TAG: String = "ContainerViewChanged"
    }
}
