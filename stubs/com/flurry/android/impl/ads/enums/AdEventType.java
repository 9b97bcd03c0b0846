// Stand-in for the ad SDK's ad event types: the events the app's ad code posts and matches by name.
package com.flurry.android.impl.ads.enums;

public enum AdEventType {
    EV_UNKNOWN("unknown"),
    EV_RENDERED("rendered"),
    EV_RENDER_FAILED("renderFailed"),
    EV_CLICKED("clicked"),
    EV_PAGE_LOAD_FINISHED("pageLoadFinished"),
    EV_AD_CLOSED("adClosed");

    private final String name;

    AdEventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
