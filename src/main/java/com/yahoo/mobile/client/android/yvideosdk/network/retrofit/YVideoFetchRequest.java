package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

/**
 * A video metadata request: built unstarted by the requesters, started by the caller, and
 * cancellable while it runs.
 */
public abstract class YVideoFetchRequest {
    public abstract void start();

    public abstract void cancel();
}
