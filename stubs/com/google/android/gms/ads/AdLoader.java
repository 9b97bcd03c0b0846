package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): a plain replacement whose ad request goes to the ad server stand-in (AdServerCall) and gets no fill.
 */

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;
    private final String adUnitId;
    private final AdSize[] adSizes;

    AdLoader(Builder builder) {
        adListener = builder.adListener;
        adUnitId = builder.adUnitId;
        adSizes = builder.adSizes;
    }

    public void loadAd(AdManagerAdRequest request) {
        AdServerCall.send(adUnitId, adSizes, request, adListener);
    }

    public static class Builder {
        AdListener adListener;
        final String adUnitId;
        AdSize[] adSizes;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... adSizes) {
            this.adSizes = adSizes;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    public interface OnAdManagerAdViewLoadedListener {
        void onAdManagerAdViewLoaded(AdManagerAdView adView);
    }
}
