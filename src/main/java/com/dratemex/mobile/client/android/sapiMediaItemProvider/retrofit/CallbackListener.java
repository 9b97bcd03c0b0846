/*
 * Base Retrofit callback for media item requests. response() records the status code, the latency
 * from the Latency header and a length figure, and for stream URLs copies the skt header onto the
 * requested item. Subclasses therefore call super.response() first and read these values through
 * the getters when they report telemetry. failure() turns encoding and JSON parse errors into
 * telemetry errors tagged with the URL and the source label. Item lists reach the caller through
 * getMediaItemResponseListener(), and telemetry goes to a weakly held listener that may be gone at
 * any call.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.UiThreadUtils;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ErrorCodeUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CallbackListener<T> extends RetrofitCallback<T> {
    private static final String TAG = CallbackListener.class.getSimpleName();
    private static final String SAPI_STREAM_PATH = "/video/sapi/streams/";

    /**
     * Every delivery through the UI-thread wrapper ends at this listener.
     */
    @NonNull
    private final MediaItemResponseListener mMediaItemResponseListener;

    private SapiMediaItem mSapiMediaItem;
    private String mResponseLength;
    private long mLatency;
    private int mStatusCode;
    /**
     * Held weakly so this callback does not keep the telemetry listener alive; every use reads
     * get() and skips reporting when it returns null.
     */
    private WeakReference<VideoAPITelemetryListener> mVideoAPITelemetryListenerRef;
    private String mUrl;
    /**
     * Source label sent in every telemetry payload; the constructor replaces the default, for
     * example with "cg" or "sapi" from the subclasses.
     */
    private String videoSrc = "sapi";

    /**
     * <p>A {@link Callback} which listens to responses to Sapi requests.
     *
     * @param mediaItem                    the video id {@link SapiMediaItem} <link>
     * @param videoAPITelemetryListener        listener for receiving events on video API call
     *                                     telemetry
     * @param mediaItemResponseListener the listener which will be notified when media items are
     *                                     available
     * @param url                          url
     */
    public CallbackListener(SapiMediaItem mediaItem,
            VideoAPITelemetryListener videoAPITelemetryListener,
            MediaItemResponseListener mediaItemResponseListener, String url, String videoSrc) {
        mSapiMediaItem = mediaItem;
        mMediaItemResponseListener = mediaItemResponseListener;
        mVideoAPITelemetryListenerRef = new WeakReference<>(videoAPITelemetryListener);
        mUrl = url;
        this.videoSrc = videoSrc;
    }

    /**
     * Static accessor the anonymous UI-thread wrapper uses to reach the wrapped listener of the
     * enclosing instance.
     */
    public static MediaItemResponseListener extractMediaItemResponseListener(CallbackListener<?> callbackListener){
        return callbackListener.mMediaItemResponseListener;
    }

    @Override
    public void failure(Call<T> call, Throwable t) {
        Log.e(TAG, "onFailure call " + call + " throwable: " + t);
        // Only encoding and JSON syntax errors are reported further; any other throwable is only
        // logged above.
        if (t instanceof UnsupportedEncodingException) {
            Log.e(TAG, "Encoding unsupported", t);
            if (getVideoAPITelemetryListener().get() != null) {
                getVideoAPITelemetryListener().get()
                        .onVideoApiError(mSapiMediaItem,
                                new VideoApiFailureData(mUrl, "20",
                                        ErrorCodeUtils.createErrorString(t), videoSrc));
            } else {
                instrumentResponse(mSapiMediaItem, mLatency, 200, null, "");
            }
        } else if (t instanceof JsonSyntaxException) {
            Log.e(TAG, "ERROR parsing JSON", t);
            if (getVideoAPITelemetryListener().get() != null) {
                getVideoAPITelemetryListener().get()
                        .onVideoApiError(mSapiMediaItem, new VideoApiFailureData(mUrl,
                                "22", ErrorCodeUtils.createErrorString(t), videoSrc));
            } else {
                instrumentResponse(mSapiMediaItem, mLatency, 200, null, "");
            }
        }
    }

    public SapiMediaItemProviderConfig getConfig() {
        return SapiMediaItemProviderConfig.getInstance();
    }

    public long getLatency() {
        return mLatency;
    }

    public Location getLocation() {
        if (mSapiMediaItem != null) {
            return mSapiMediaItem.getLocation();
        }

        return null;
    }

    public SapiMediaItem getMediaItem() {
        return mSapiMediaItem;
    }

    /**
     * Returns a new wrapper on each call; its onMediaItemsAvailable posts the list through
     * UiThreadUtils.runOnUiThread, so the wrapped listener is called there rather than directly on
     * the calling thread.
     */
    public MediaItemResponseListener getMediaItemResponseListener() {

        // delivers the items to the wrapped listener on the UI thread
        return new MediaItemResponseListener() {
            @Override
            public void onMediaItemsAvailable(@NonNull final List mediaItemList) {
                UiThreadUtils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        CallbackListener.extractMediaItemResponseListener(CallbackListener.this).onMediaItemsAvailable(mediaItemList);
                    }
                });
            }
        };
    }

    public String getResponseLength() {
        return mResponseLength;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public WeakReference<VideoAPITelemetryListener> getVideoAPITelemetryListener() {
        return mVideoAPITelemetryListenerRef;
    }

    /**
     * Reports one telemetry error for each item whose status code is not the string "100",
     * carrying that item's code and video id but filed against the requested item. For example,
     * codes "100", "404", "100" yield one error. A null or empty list, or a cleared telemetry
     * listener, reports nothing.
     */
    public void logInvalidSapiMediaItemsFromList(List<SapiMediaItem> sapiMediaItemList) {
        if (sapiMediaItemList != null && !sapiMediaItemList.isEmpty()) {
            for (SapiMediaItem sapiMediaItem : sapiMediaItemList) {
                if (!"100".equals(sapiMediaItem.getStatusCode())) {
                    if (getVideoAPITelemetryListener().get() != null) {
                        String statusMessage = "Sapi returned error for " + sapiMediaItem.getVideoId();
                        getVideoAPITelemetryListener().get().onVideoApiError(mSapiMediaItem,
                                new VideoApiFailureData(mUrl, sapiMediaItem.getStatusCode(), statusMessage, videoSrc));
                    }
                }
            }
        }
    }

    @Override
    public void response(Call<T> call,
            Response<T> mediaItemResponseResponse) {
        // Runs before any subclass logic; the fields set here are what getStatusCode(),
        // getLatency() and getResponseLength() return afterwards.
        mStatusCode = mediaItemResponseResponse.code();

        // The skt header goes into the requested item's custom info only for stream URLs and only
        // when it is non-empty, so this path needs a non-null requested item.
        if (mUrl.contains(SAPI_STREAM_PATH) && mediaItemResponseResponse.headers() != null &&
                !TextUtils.isEmpty(mediaItemResponseResponse.headers().get("skt"))) {
            mSapiMediaItem.getCustomInfo().put("skt", mediaItemResponseResponse.headers().get("skt"));
        }

        // This is the character count of the HTTP status message, not of the body: a message of
        // "OK" gives "2". It is null when there is no message.
        mResponseLength = mediaItemResponseResponse.message() != null ?
                Integer.toString(mediaItemResponseResponse.message().length()) : null;

        // Latency is taken from the Latency response header and is -1 when the header is absent; a
        // non-numeric value makes Long.parseLong throw out of response().
        mLatency = mediaItemResponseResponse.headers() != null &&
                mediaItemResponseResponse.headers().get("Latency") != null ?
                Long.parseLong(mediaItemResponseResponse.headers().get("Latency"))
                : -1L;
        // Only logs; each subclass decides what to deliver for an unsuccessful response.
        if (!mediaItemResponseResponse.isSuccessful()) {
            Log.e(TAG, "onResponse response code: " + mStatusCode + " error: " +
                    mediaItemResponseResponse.errorBody().toString());
        }
    }

    /**
     * Reports the call with a null media item; the overload below passes the item through.
     */
    public void instrumentResponse(long latency, int statusCode, String responseLength, String instrumentString) {
        if (mVideoAPITelemetryListenerRef.get() != null) {
            mVideoAPITelemetryListenerRef.get()
                    .onVideoApiCalled(null, new VideoApiSuccessData(mUrl,
                            latency, statusCode, responseLength, instrumentString, videoSrc));
        }
    }

    public void instrumentResponse(SapiMediaItem sapiMediaItem, long latency, int statusCode, String responseLength, String instrumentString) {
        if (mVideoAPITelemetryListenerRef.get() != null) {
            mVideoAPITelemetryListenerRef.get()
                    .onVideoApiCalled(sapiMediaItem, new VideoApiSuccessData(mUrl,
                            latency, statusCode, responseLength, instrumentString, videoSrc));
        }
    }
}
