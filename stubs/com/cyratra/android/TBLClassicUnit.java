/*
 * A FrameLayout that keeps the placement, listener, view id and extra properties handed to it and
 * shows nothing; every fetchContent ends in onAdReceiveFail, even on a 2xx answer, whereas the
 * SDK's unit fills itself with recommendations and can report success.
 */
package com.cyratra.android;

/*
 * Plain stand-in for the content-recommendation ad SDK's classic unit: an empty FrameLayout. fetchContent
 * asks the SDK's recommendations API for its placement (POST https://api.cyratra.com/2.0/json/<publisher>/
 * recommendations.get, which the start points at the ad server stand-in, stubs/servers/ads) on a thread of its
 * own, and reports the answer to the unit's listener on the main looper: "no fill" when no placement came back
 * filled, the error when the API could not be reached.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyratra.android.listeners.TBLClassicListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TBLClassicUnit extends FrameLayout {

    private final Map<String, String> mUnitExtraProperties = new HashMap<>();
    private String mPlacement;
    private TBLClassicListener mListener;
    private String mViewId;

    public TBLClassicUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TBLClassicUnit(Context context, String placement, TBLClassicListener listener) {
        super(context);
        mPlacement = placement;
        mListener = listener;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public String getViewId() {
        return mViewId;
    }

    public void setViewId(String viewId) {
        mViewId = viewId;
    }

    /**
     * The flag is ignored in this stub; the SDK's unit shows or hides a progress bar while it
     * loads.
     */
    public TBLClassicUnit setProgressBarEnabled(boolean enabled) {
        return this;
    }

    public TBLClassicUnit setUnitExtraProperties(Map<String, String> properties) {
        mUnitExtraProperties.putAll(properties);
        return this;
    }

    public void fetchContent() {
        final TBLClassicListener listener = mListener;
        TBLPublisherInfo publisher = Taboola.getPublisherInfo();
        String url = "https://api.cyratra.com/2.0/json/" + (publisher != null ? publisher.getPublisherName() : "")
                + "/recommendations.get";
        String body = "{\"user\":{\"session\":\"init\"},\"placements\":[{\"name\":\""
                + (mPlacement != null ? mPlacement.replace("\\", "\\\\").replace("\"", "\\\"") : "") + "\"}]}";
        new Thread(() -> {
            String failure;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    if (in != null) in.readAllBytes();
                }
                failure = status < 400 ? "no fill" : "recommendations.get answered " + status;
            } catch (Exception e) {
                failure = e.toString();
            }
            final String reason = failure;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onAdReceiveFail(reason));
            }
        }, "classic-unit-fetch").start();
    }

    public void webViewAttachedToWindow(ViewGroup parent) {
    }

    public void suppressAd(String placement, String reason) {
        removeAllViews();
    }

    public void clear() {
        removeAllViews();
    }
}
