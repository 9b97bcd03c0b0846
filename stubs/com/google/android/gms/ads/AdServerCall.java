package com.google.android.gms.ads;

/*
 * Part of the stand-in for the Google Mobile Ads API: the ad request that AdLoader and AdManagerAdView send.
 * It sends GET https://adserver.example/gampad/ads?iu=<ad unit>&sz=<sizes>&cust_params=<targeting> on a thread of
 * its own (the start points that host at the ad server stand-in, stubs/servers/ads, which never fills), and
 * tells the listener on the main looper: no fill when the server answered, a network error when it could not be
 * reached.
 */

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

public final class AdServerCall {
    static final String AD_SERVER_URL = "https://adserver.example/gampad/ads";

    private AdServerCall() {
    }

    public static void send(String adUnitId, AdSize[] adSizes, AdManagerAdRequest request, AdListener listener) {
        StringJoiner sizes = new StringJoiner("|");
        if (adSizes != null) {
            for (AdSize size : adSizes) {
                if (size != null) sizes.add(size.getWidth() + "x" + size.getHeight());
            }
        }
        StringJoiner targeting = new StringJoiner("&");
        Bundle custom = request != null ? request.getCustomTargeting() : null;
        if (custom != null) {
            for (String key : custom.keySet()) {
                targeting.add(key + "=" + custom.get(key));
            }
        }
        String url = AD_SERVER_URL + "?iu=" + encode(adUnitId) + "&sz=" + encode(sizes.toString())
                + "&cust_params=" + encode(targeting.toString());
        new Thread(() -> {
            LoadAdError error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                int status = connection.getResponseCode();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    if (in != null) in.readAllBytes();
                }
                error = status < 400
                        ? new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.")
                        : new LoadAdError(LoadAdError.ERROR_CODE_INTERNAL_ERROR, "Ad server answered " + status + ".");
            } catch (Exception e) {
                error = new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, "Network error: " + e);
            }
            final LoadAdError result = error;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(result));
            }
        }, "gam-ad-request").start();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
