/*
 * The OkHttp callback of a video metadata request. Both outcomes measure latency from when this
 * listener was built, report to the instrumentation listener when one is set, and pass a list to
 * deliver, which posts it to the main thread. onResponse parses the body with Gson into a
 * VideoResponse. A non-2xx status, a missing body or a parse error all end as onRequestFailed plus
 * an empty list. Only a parsed response goes through the onVideos hook, so subclass overrides act
 * on successful responses alone.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.NetworkInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.network.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.network.data.VideoResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a SAPI video metadata response into videos and delivers them on the main thread; a failed
 * request delivers an empty list. Each outcome is also reported to the instrumentation listener.
 */
public class SapiVideoCallbackListener implements Callback {
    protected final List<String> mVideoUuids;
    protected final Location mLocation;
    protected final VideoResponseListener mVideoResponseListener;
    protected final NetworkInstrumentationListener mNetworkInstrumentationListener;
    protected final String mUrl;
    /**
     * Set at construction, so the reported latency also counts any wait between building this
     * listener and the request going out.
     */
    private final long mStartTime = SystemClock.elapsedRealtime();
    /**
     * OkHttp runs its callbacks on its own threads; this handler moves delivery onto the main
     * looper.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SapiVideoCallbackListener(List<String> videoUuids, Location location,
                                     VideoResponseListener videoResponseListener,
                                     NetworkInstrumentationListener networkInstrumentationListener, String url) {
        mVideoUuids = videoUuids;
        mLocation = location;
        mVideoResponseListener = videoResponseListener;
        mNetworkInstrumentationListener = networkInstrumentationListener;
        mUrl = url;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        long latency = SystemClock.elapsedRealtime() - mStartTime;
        if (mNetworkInstrumentationListener != null) {
            // There is no HTTP response here, so the status is reported as 0 and the IOException's
            // message as the error.
            mNetworkInstrumentationListener.onRequestFailed(mUrl, latency, 0, e.getMessage());
        }
        deliver(new ArrayList<>());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        long latency = SystemClock.elapsedRealtime() - mStartTime;
        VideoResponse videoResponse = null;
        ResponseBody body = response.body();
        if (response.isSuccessful() && body != null) {
            // Gson signals malformed JSON with runtime exceptions. Catching them turns a bad body
            // into the same failure path as an error status.
            try {
                videoResponse = new Gson().fromJson(body.charStream(), VideoResponse.class);
            } catch (RuntimeException e) {
                videoResponse = null;
            }
        }
        // Closed before the outcome is reported. The code and message read afterwards are kept on
        // the Response object, not read from the body.
        response.close();
        // Also reached for an unsuccessful status, for example a 404: the listener then gets 404
        // with its reason phrase, and the receiver gets an empty list.
        if (videoResponse == null) {
            if (mNetworkInstrumentationListener != null) {
                mNetworkInstrumentationListener.onRequestFailed(mUrl, latency, response.code(), response.message());
            }
            deliver(new ArrayList<>());
            return;
        }
        if (mNetworkInstrumentationListener != null) {
            mNetworkInstrumentationListener.onRequestCompleted(mUrl, latency, response.code(), videoResponse.getInstrumentString());
        }
        // The failure paths above skip onVideos, so a subclass's fallback list never replaces the
        // empty list of a failed request.
        deliver(onVideos(videoResponse.getVideosList()));
    }

    /** The videos to deliver for a response; subclasses may add to them. */
    protected List<YVideo> onVideos(List<YVideo> videos) {
        return videos;
    }

    private void deliver(final List<YVideo> videos) {
        if (mVideoResponseListener != null) {
            // With no response listener nothing is posted, and the list is simply dropped.
            mMainHandler.post(() -> mVideoResponseListener.handleVideos(videos));
        }
    }
}
