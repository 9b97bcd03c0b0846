package com.yahoo.mobile.client.android.yvideosdk.network;

/**
 * Told how each video metadata request went: its URL, the time it took, and the HTTP status
 * (0 when no response arrived) with the instrument data the response carried.
 */
public interface NetworkInstrumentationListener {
    void onRequestCompleted(String url, long latencyMs, int statusCode, String instrument);

    void onRequestFailed(String url, long latencyMs, int statusCode, String errorMessage);
}
