/*
 * Wraps OM custom reference data, plus an optional forwarded text, as a telemetry event of type
 * "opss". It dispatches to the matching AnalyticsCollector overload and exposes its contents only
 * through toString.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;

public class OPSSDebugEventOM extends TelemetryEvent{
    private OMCustomReferenceData omCustomReferenceData;
    private String toForward;

    public OPSSDebugEventOM(OMCustomReferenceData omCustomReferenceData){
        this.omCustomReferenceData = omCustomReferenceData;
    }

    private OMCustomReferenceData getOmCustomReferenceData(){
        return omCustomReferenceData;
    }

    private String getToForward() {
        return toForward;
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector collector) {
        collector.processTelemetryEvent(this);
    }

    /**
     * Until this is called, toForward is null and toString prints the text "null" in its place.
     */
    public void setTextToForward(String textToForward) {
        toForward = textToForward;
    }

    @Override
    public String toString() {
        return "RefData : " + getOmCustomReferenceData().toString() + " : " + getToForward() + "\n";
    }

    @Override
    public String type() {
        return TelemetryEventType.OPSS.toString();
    }
}
