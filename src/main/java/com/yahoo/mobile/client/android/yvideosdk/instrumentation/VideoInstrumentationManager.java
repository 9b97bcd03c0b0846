package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.yahoo.mobile.client.android.yvideosdk.ui.VideoPresentationInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.util.TextUtil;

/**
 * The instrumentation of one presentation's player: it hears the player's telemetry and keeps the
 * latest video and player session ids (which a cast session carries on), with the site the SDK was
 * started for, and logs what the presentation does beyond the player (captions, cast).
 */
public class VideoInstrumentationManager implements VideoPresentationInstrumentationListener, TelemetryListener {

    private static final String TAG = "VideoInstrumentationMgr";

    private final String mSite;
    private String mVideoSessionId = TextUtil.EMPTY_STRING;
    private String mPlayerSessionId = TextUtil.EMPTY_STRING;

    public VideoInstrumentationManager(@Nullable String site) {
        mSite = site == null ? TextUtil.EMPTY_STRING : site;
    }

    /**
     * Each telemetry event carries the sessions it belongs to; the latest ones are kept.
     */
    @Override
    public void onEvent(@NonNull TelemetryEvent event) {
        if (event.getVideoSession() != null && event.getVideoSession().getVideoSessionId() != null) {
            mVideoSessionId = event.getVideoSession().getVideoSessionId();
        }
        if (event.getPlayerSession() != null && event.getPlayerSession().getPlayerSessionId() != null) {
            mPlayerSessionId = event.getPlayerSession().getPlayerSessionId();
        }
    }

    @NonNull
    public String getVideoSessionId() {
        return mVideoSessionId;
    }

    @NonNull
    public String getPlayerSessionId() {
        return mPlayerSessionId;
    }

    @NonNull
    public String getSite() {
        return mSite;
    }

    /**
     * The user turned the captions on or off.
     */
    public void onCaptionsToggle(boolean enabled) {
        Log.d(TAG, "captions " + (enabled ? "on" : "off") + " vs=" + mVideoSessionId + " pls=" + mPlayerSessionId);
    }

    @Override
    public void logCastConnectionStateChanged(boolean isConnected, long playPositionMs) {
        Log.d(TAG, "cast " + (isConnected ? "connected" : "disconnected") + " at " + playPositionMs
                + " vs=" + mVideoSessionId + " pls=" + mPlayerSessionId);
    }

    @Override
    public void logCastError(String errorCode, String errorMessage, long durationMs, long playPositionMs) {
        Log.d(TAG, "cast error " + errorCode + ": " + errorMessage + " at " + playPositionMs + "/" + durationMs
                + " vs=" + mVideoSessionId + " pls=" + mPlayerSessionId);
    }
}
