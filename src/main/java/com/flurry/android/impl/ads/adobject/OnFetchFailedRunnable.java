package com.flurry.android.impl.ads.adobject;

import com.flurry.android.impl.ads.AdStateEvent;
import com.flurry.android.internal.YahooNativeAd;

/**
 * Tells a native ad's fetch listeners, on the main thread, that its fetch failed; the error code
 * is the position of the AdErrorCode.
 */
public final class OnFetchFailedRunnable implements Runnable {
    private final YahooNativeAdImpl nativeAd;
    private final AdStateEvent event;

    public OnFetchFailedRunnable(YahooNativeAdImpl nativeAd, AdStateEvent event) {
        this.nativeAd = nativeAd;
        this.event = event;
    }

    @Override
    public void run() {
        int errorCode = event.fErrorCode != null ? event.fErrorCode.ordinal() : -1;
        YahooNativeAd.FetchListener listener = nativeAd.fetchListener;
        if (listener != null) {
            listener.onError(nativeAd, errorCode);
        }
        YahooNativeAd.AuxiliaryFetchListener auxiliaryListener = nativeAd.auxiliaryFetchListener;
        if (auxiliaryListener != null) {
            auxiliaryListener.onError(nativeAd, errorCode);
        }
    }
}
