package com.flurry.android.internal;

import com.flurry.android.impl.ads.internal.NativeAdSection;

import java.util.List;

/** The ad server's answer to a native ad fetch: the ad units by section, with its error texts. */
public interface YahooNativeAdResponse {
    List<NativeAdSection> getAdsList();

    String getInternalError();

    String getDiagnostics();

    int getStatus();
}
