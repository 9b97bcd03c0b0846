/*
 * Records a switch of audio stream language during playback, keeping the old and new language
 * strings and the playback position in seconds at the moment of the switch. The values are set
 * once in the constructor and read through getters. processTelemetryEvent hands the event to a
 * collector, type() yields the code "ui_aslng", and toString prints every field for logging.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

public class AudioStreamLanguageChangeEvent extends TelemetryEvent {
    private String oldLanguage;
    private String newLanguage;
    private long currentPositionSecs;

    public AudioStreamLanguageChangeEvent(String oldLanguage, String newLanguage, long currentPositionSecs) {
        this.oldLanguage = oldLanguage;
        this.newLanguage = newLanguage;
        this.currentPositionSecs = currentPositionSecs;
    }

    public long getCurrentPositionSecs() {
        return currentPositionSecs;
    }

    public String getNewLanguage() {
        return newLanguage;
    }

    public String getOldLanguage() {
        return oldLanguage;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    @Override
    public String type() {
        return UiEventType.AUDIO_STREAM_LANGUAGE_CHANGE.toString();
    }

    /**
     * Language values are wrapped in single quotes, so a null language prints as 'null'.
     */
    @Override
    public String toString() {
        return "AudioStreamLanguageChangeEvent{"
                + "oldLanguage='" + oldLanguage + '\''
                + ", newLanguage='" + newLanguage + '\''
                + ", currentPositionSecs=" + currentPositionSecs
                + '}';
    }
}
