/*
 * Carries an ad event type and its string parameters, together with the context and the SMNativeAd
 * they concern, for delivery through SMAdEventNotifier. Unlike AdEvent it holds no controller, so
 * its accessors only return stored fields.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

import android.content.Context;

import com.flurry.android.impl.ads.enums.AdEventType;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;

import java.util.Map;

public class SMAdEvent {

    public final AdEventType      fEventType;
    public final Map<String, String> fEventParams;
    public final Context context;
    public final SMNativeAd smNativeAd;

    public SMAdEvent(final AdEventType eventType, final Map<String, String> eventParams,
                   final Context context, final SMNativeAd smAdObject) {
        this.fEventType = eventType;
        this.fEventParams = eventParams;
        this.context = context;
        this.smNativeAd = smAdObject;
    }

    /**
     * Same lookup as AdEvent's: returns the first constant whose getName equals the argument, or
     * EV_UNKNOWN if none matches.
     */
    public static AdEventType getEventTypeFromName(String eventName) {
        for (AdEventType eventType : AdEventType.values()) {
            if (eventType.getName().equals(eventName)) {
                return eventType;
            }
        }
        return AdEventType.EV_UNKNOWN;
    }

    public Context getContext() {
        return this.context;
    }

    public SMNativeAd getSMNativeAdObject() { return smNativeAd; }


    @Override
    public String toString() {
        // Leaves out the ad object. Throws NullPointerException if the event type is null.
        String event = "event="+fEventType.toString() + ",params="+fEventParams;

        return event;
    }
}
