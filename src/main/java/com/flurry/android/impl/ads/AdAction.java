/*
 * Pairs an action type with its string parameters and the event that triggered it. The params map
 * is stored by reference, so later changes to the caller's map show here. Only the triggering
 * event can be replaced after construction.
 */
package com.flurry.android.impl.ads;

import com.flurry.android.impl.ads.enums.AdActionType;

import java.util.Map;

/**
 * One action of an ad command, with its parameters and the event that triggered it.
 */
public class AdAction {
    public final AdActionType fAction;
    public final Map<String, String> fParams;
    public AdEvent fTriggeringEvent;

    public AdAction(AdActionType action, Map<String, String> params, AdEvent triggeringEvent) {
        fAction = action;
        fParams = params;
        fTriggeringEvent = triggeringEvent;
    }

    public Map<String, String> getParams() {
        return fParams;
    }

    public void setfTriggeringEvent(AdEvent triggeringEvent) {
        fTriggeringEvent = triggeringEvent;
    }

    @Override
    public String toString() {
        // Leaves out the triggering event.
        return "action=" + fAction + ", params=" + fParams;
    }
}
