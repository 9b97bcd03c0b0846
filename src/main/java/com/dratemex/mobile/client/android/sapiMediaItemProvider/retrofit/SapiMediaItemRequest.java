package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Class/Object to control and manage a request as well as the response.
 */
@InternalApi
public abstract class SapiMediaItemRequest extends MediaItemRequest {

    /**
     * Url of the request.
     */
    private String mUrl;

    /**
     * Headers for the Sapi requests.
     */
    @Nullable
    final Map<String, String> networkHeaders;

    /**
     * Response listener for the sapi call.
     */
    private CallbackListener mResponseListener;

    /**
     * SapiMediaItemRequest constructor/ initializer.
     *
     * @param url              media Item url.
     * @param responseListener callback listener.
     * @param headers          request headers.
     */
    public SapiMediaItemRequest(String url, CallbackListener responseListener,
                                @Nullable Map<String, String> headers) {
        // The url is stored as given and passed as the full request url, so it is not checked
        // here.
        mUrl = url;
        mResponseListener = responseListener;
        // A null header map is replaced by an empty one, so subclasses can pass networkHeaders
        // without checking for null. A map that is passed in is stored as given, so later changes
        // to it by the caller show up here.
        networkHeaders = (headers == null) ? new HashMap<>() : headers;
    }

    /**
     * Start network request.
     */
    public abstract void start();

    /**
     * Get Response listener for callbacks.
     *
     * @return instance of ResponseListener.
     */
    public CallbackListener getResponseListener() {
        // The same listener object receives every callback for this request.
        return mResponseListener;
    }

    /**
     * Get request url.
     *
     * @return url.
     */
    public String getUrl() {
        return mUrl;
    }
}
