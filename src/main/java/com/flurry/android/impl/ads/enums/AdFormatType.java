package com.flurry.android.impl.ads.enums;

/**
 * Layout format of an ad frame; toString gives the format string of the ad space layout.
 */
public enum AdFormatType {
    TAKEOVER("takeover"),
    UNKNOWN("unknown");

    private final String format;

    AdFormatType(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return format;
    }
}
