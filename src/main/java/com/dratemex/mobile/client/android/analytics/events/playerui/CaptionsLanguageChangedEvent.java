/*
 * Records a change of captions language, keeping the language string and the playback position in
 * seconds. Both are fixed at construction; processTelemetryEvent passes the event to a collector,
 * type() returns the code "ui_cclng", and toString lists both fields.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class CaptionsLanguageChangedEvent extends TelemetryEvent {
    private String isoLanguage;
    private long currentPositionSecs;

    public CaptionsLanguageChangedEvent(String isoLanguage, long currentPositionSecs) {
        this.isoLanguage = isoLanguage;
        this.currentPositionSecs = currentPositionSecs;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    public String getIsoLanguage() {
        return isoLanguage;
    }

    /**
     * The call resolves to the collector overload matching this class because this is passed with
     * its concrete type.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.CAPTIONS_LANGUAGE_CHANGE.toString();
    }

    @Override
    public String toString() {
        return "CaptionsLanguageChangedEvent{"
                + "isoLanguage='" + isoLanguage + '\''
                + ", currentPositionSecs=" + currentPositionSecs
                + '}';
    }
}
