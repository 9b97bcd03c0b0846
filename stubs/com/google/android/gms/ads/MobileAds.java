package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): a plain replacement that requests nothing and reports "no fill".
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections::emptyMap));
        }
    }

    public static void registerWebView(WebView webView) {
    }
}
