/*
 * Bundles an ad event type and its string parameters with the context, ad object and AdController
 * that produced them. Most accessors read through to the controller, so they report its current
 * frame, index, log and ad unit at the time of the call, not at construction. getEventTypeFromName
 * maps a name string onto AdEventType.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

import android.content.Context;

import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.controller.AdController;
import com.flurry.android.impl.ads.controller.AdUnityAdLog;
import com.flurry.android.impl.ads.enums.AdEventType;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;
import com.flurry.android.impl.ads.protocol.v14.AdUnit;

import java.util.Map;

public class AdEvent {

    public final AdEventType fEventType;
    public final Map<String, String> fEventParams;
    public final Context context;
    public final IAdObject adObject;
    /**
     * The constructor does not check this for null. The controller-backed accessors and toString
     * dereference it, and AdEventUtil filters out null controllers before building an event.
     */
    public final AdController controller;

    public AdEvent(
        final AdEventType eventType, final Map<String, String> eventParams, final Context context,
        final IAdObject adObject, final AdController controller) {
        this.fEventType = eventType;
        this.fEventParams = eventParams;
        this.context = context;
        this.adObject = adObject;
        this.controller = controller;
    }

    /**
     * Scans every AdEventType constant and returns the first one whose getName equals the
     * argument. If none matches, it returns EV_UNKNOWN instead of throwing.
     */
    public static AdEventType getEventTypeFromName(String eventName) {
        for (AdEventType eventType : AdEventType.values()) {
            if (eventType.getName()
                    .equals(eventName)) {
                return eventType;
            }
        }
        return AdEventType.EV_UNKNOWN;
    }

    public AdController getAdController() {
        return controller;
    }

    /**
     * Reads the controller's current frame each time, so two calls can return different frames.
     */
    public AdFrame getAdFrame() {
        return controller.getCurrentAdFrame();
    }

    public int getAdFrameIndex() {
        return controller.getCurrentAdFrameIdx();
    }

    public AdUnityAdLog getAdLog() {
        return controller.getAdLog();
    }

    public IAdObject getAdObject() {
        return adObject;
    }

    public AdUnit getAdUnit() {
        return controller.getAdUnit();
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public String toString() {
        String event = "event=" + fEventType.toString() + ",params=" + fEventParams;
        // The adspace suffix is appended only when the controller reports an ad space.
        if (controller.getAdSpace() != null) {
            event += ",adspace=" + controller.getAdUnit().adSpace;
        }
        return event;
    }
}
