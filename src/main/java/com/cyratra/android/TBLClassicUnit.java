package com.cyratra.android;

/*
 * Plain stand-in for the content-recommendation ad SDK's classic unit: an empty FrameLayout that
 * fetches nothing. fetchContent reports "no fill" to the unit's listener, on the main looper.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyratra.android.listeners.TBLClassicListener;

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

    public TBLClassicUnit setProgressBarEnabled(boolean enabled) {
        return this;
    }

    public TBLClassicUnit setUnitExtraProperties(Map<String, String> properties) {
        mUnitExtraProperties.putAll(properties);
        return this;
    }

    public void fetchContent() {
        final TBLClassicListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdReceiveFail("no fill"));
        }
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
