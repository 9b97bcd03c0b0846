/*
 * Builds OM ad telemetry events and the sticky parameters attached to them. A caller creates it
 * with the custom reference data, then sets the player and the OM event publisher through the
 * chained setters, and may set the ad duration, view and position. logEvent wraps each ad event
 * with the current duration and freshly built sticky parameters and hands it to the player. Sticky
 * parameters are rebuilt on every call, so they reflect whichever publisher is set at that moment.
 */
package com.dratemex.mobile.client.android.om;

import android.graphics.Rect;
import android.view.View;

import com.iab.omid.library.yahooinc1.adsession.VerificationScriptResource;
import com.iab.omid.library.yahooinc1.adsession.media.Position;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.OMStickyParameters;
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Creates the sticky parameters used for OM telemetry
 */
@InternalApi
public class OMTelemetryEventCreator {

    public static final Rect tempRect = new Rect();
    /**
     * Stored by setAdDuration and copied into every event logged afterwards; it is 0 until set.
     */
    public float adDuration;
    public final OMCustomReferenceData customReferenceData;

    public VDMSPlayer player;
    public OMEventPublisherToOM publisher;
    public View adView;
    public Position position;

    public OMTelemetryEventCreator(OMCustomReferenceData customReferenceData) {
        this.customReferenceData = customReferenceData;
    }

    public OMTelemetryEventCreator setVDMSPlayer(VDMSPlayer player) {
        this.player = player;
        return this;
    }

    public OMTelemetryEventCreator setEventPublisherToOM(OMEventPublisherToOM publisher) {
        this.publisher = publisher;
        return this;
    }

    /**
     * Hands one OM ad event with its BATS parameters to the player, for the analytics to log.
     */
    public void logEvent(String adEvent, HashMap<String, Object> bats) {
        // Without a player, events are dropped silently, so setVDMSPlayer must be called before
        // any event should reach analytics.
        if (player != null) {
            player.logEvent(new OMAdTelemetryEvent(adEvent, bats, createStickyParameters(), adDuration));
        }
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setAdDuration(float duration){
        adDuration = duration;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public final OMStickyParameters createStickyParameters() {
        // No reference data means no sticky parameters: callers get null, and logEvent passes that
        // null into the event.
        if (customReferenceData != null) {
            String verificationHosts = null;
            // With no publisher, verificationHosts stays null; with a publisher but no resources,
            // it becomes an empty string. Example: hosts a.example and b.example give
            // "a.example,b.example".
            if (publisher != null) {
                // Comma separated hosts of all verification script resources
                StringBuilder builder = new StringBuilder();
                Iterator<VerificationScriptResource> iterator =
                        publisher.verificationResources.iterator();
                while (iterator.hasNext()) {
                    builder.append(iterator.next().getResourceUrl().getHost());
                    if (iterator.hasNext()) {
                        builder.append(",");
                    }
                }
                verificationHosts = builder.toString();
            }
            String partnerName = OMSDK.getINSTANCE().getPartner().getName();
            String serviceScriptVersion = OMSDK.getServiceScriptVersion();
            return new OMStickyParameters(customReferenceData, verificationHosts, partnerName, serviceScriptVersion);
        } else {
            return null;
        }
    }

}
