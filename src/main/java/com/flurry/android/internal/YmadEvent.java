package com.flurry.android.internal;

/** What an EventBus message is about: the ad unit that the user acted on (hid, gave feedback on). */
public class YmadEvent {
    public final YahooNativeAdUnit adUnit;

    public YmadEvent(YahooNativeAdUnit adUnit) {
        this.adUnit = adUnit;
    }
}
