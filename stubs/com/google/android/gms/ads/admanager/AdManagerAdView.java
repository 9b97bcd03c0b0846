package com.google.android.gms.ads.admanager;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): a plain replacement whose ad request goes to the ad server stand-in (AdServerCall) and gets no fill.
 */

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdServerCall;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.ResponseInfo;

public final class AdManagerAdView extends FrameLayout {
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    /** The size of the loaded ad: none is ever loaded. */
    public AdSize getAdSize() {
        return null;
    }

    /** The response information of the loaded ad: none is ever loaded. */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        AdServerCall.send(adUnitId, adSizes, request, adListener);
    }

    public void destroy() {
    }
}
