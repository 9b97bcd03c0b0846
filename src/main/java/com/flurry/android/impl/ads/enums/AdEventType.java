package com.flurry.android.impl.ads.enums;

/**
 * Ad events; the name is the key of the event's callbacks in an ad frame.
 */
public enum AdEventType {
    EV_RENDERED("rendered"),
    EV_RENDER_FAILED("renderFailed"),
    EV_CLICKED("clicked"),
    EV_AD_CLOSED("adClosed"),
    EV_PAGE_LOAD_FINISHED("pageLoadFinished"),
    EV_UNKNOWN("unknown");

    private final String name;

    AdEventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
