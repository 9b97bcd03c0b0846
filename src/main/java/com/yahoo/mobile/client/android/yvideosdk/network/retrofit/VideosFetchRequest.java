package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/**
 * Fetches the video metadata at a URL with the video SDK's OkHttp client and hands the response to
 * its callback listener.
 */
public class VideosFetchRequest extends YVideoFetchRequest {
    private final String mUrl;
    private final Callback mCallbackListener;
    private Call mCall;

    public VideosFetchRequest(String url, Callback callbackListener) {
        mUrl = url;
        mCallbackListener = callbackListener;
    }

    @Override
    public void start() {
        mCall = YVideoOkHttp.INSTANCE.getClient().newCall(new Request.Builder().url(mUrl).build());
        mCall.enqueue(mCallbackListener);
    }

    @Override
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
