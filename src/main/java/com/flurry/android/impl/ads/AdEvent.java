/*
 * Carries one ad event: its type, string parameters, context, ad object and controller, all held
 * in final fields. The frame index, frame, ad unit and log are not stored. They are read from the
 * controller on each call, so they reflect its state at that moment. getEventTypeFromName maps an
 * event name back to its AdEventType.
 */
package com.flurry.android.impl.ads;

import android.content.Context;

import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.controller.AdController;
import com.flurry.android.impl.ads.controller.AdUnityAdLog;
import com.flurry.android.impl.ads.enums.AdEventType;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;
import com.flurry.android.impl.ads.protocol.v14.AdUnit;

import java.util.Map;

public class AdEvent {
    public final AdController adController;
    public final IAdObject adObject;
    public final Context context;
    public final AdEventType fEventType;
    public final Map<String, String> fEventParams;

    public AdEvent(AdEventType adEventType, Map<String, String> map, Context context, IAdObject iAdObject, AdController adController) {
        this.fEventType = adEventType;
        this.fEventParams = map;
        this.context = context;
        this.adObject = iAdObject;
        this.adController = adController;
    }

    /**
     * A linear scan over all types that returns the first whose name matches, or EV_UNKNOWN when
     * none does.
     */
    public static AdEventType getEventTypeFromName(String str) {
        for (AdEventType adEventType : AdEventType.values()) {
            if (adEventType.getName().equals(str)) {
                return adEventType;
            }
        }
        return AdEventType.EV_UNKNOWN;
    }

    /**
     * This and the other controller-backed getters need a non-null controller.
     */
    public int getAdFrameIndex() {
        return this.adController.getCurrentAdFrameIdx();
    }

    public AdFrame getAdFrame() {
        return this.adController.getCurrentAdFrame();
    }

    public IAdObject getAdObject() {
        return this.adObject;
    }

    public AdController getAdController() {
        return this.adController;
    }

    public Context getContext() {
        return this.context;
    }

    public AdUnit getAdUnit() {
        return this.adController.getAdUnit();
    }

    public AdUnityAdLog getAdLog() {
        return this.adController.getAdLog();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("event=");
        sb.append(this.fEventType.toString());
        sb.append(",params=");
        sb.append(this.fEventParams);
        // The ad space is added only when the controller reports one.
        if (this.adController.getAdSpace() != null) {
            sb.append(",adspace=");
            sb.append(this.adController.getAdUnit().adSpace);
        }
        return sb.toString();
    }
}
