package com.flurry.android.impl.ads.adobject;

import com.flurry.android.internal.YahooNativeAd;

/** Tells a native ad's fetch listeners, on the main thread, that its ad units are in. */
public final class OnFetchedRunnable implements Runnable {
    private final YahooNativeAdImpl nativeAd;

    public OnFetchedRunnable(YahooNativeAdImpl nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        YahooNativeAd.FetchListener listener = nativeAd.fetchListener;
        if (listener != null) {
            listener.onFetched(nativeAd);
        }
        YahooNativeAd.AuxiliaryFetchListener auxiliaryListener = nativeAd.auxiliaryFetchListener;
        if (auxiliaryListener != null) {
            auxiliaryListener.onFetched(nativeAd);
        }
    }
}
