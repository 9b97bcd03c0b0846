package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse;

import java.util.Map;
import java.util.Objects;

import retrofit2.Call;

/**
 * Class/Object to control and manage a request as well as the response.
 * Used retrofit to make the call.
 */
@InternalApi
public class SapiMediaItemsFetchRequest extends SapiMediaItemRequest {

    /**
     * Tag.
     */
    private static final String TAG = SapiMediaItemsFetchRequest.class.getSimpleName();

    /**
     * Instance of media item service. Used to make sapi calls using retrofit.
     */
    private SapiMediaItemService mSapiMediaItemService;

    /**
     * Represents a single media item call where body can be null.
     */
    private Call<SapiMediaItemResponse> sapiMediaItemResponse;

    /**
     * SapiMediaItemProvider constructor.
     *
     * @param sapiService sapi service for retrofit.
     * @param url         initial media item url.
     */
    public SapiMediaItemsFetchRequest(SapiMediaItemService sapiService, String url,
                                      CallbackListener responseListener,
                                      Map<String, String> header) {
        super(url, responseListener, header);
        this.mSapiMediaItemService = sapiService;
    }

    /**
     * Stop the call.
     */
    @Override
    public void cancel() {
        // Cancel the call here.
        if (sapiMediaItemResponse != null) {
            // Does nothing before start(), because the call is created only in start.
            sapiMediaItemResponse.cancel();
        }
    }

    /**
     * Start method handler.
     */
    @Override
    public void start() {
        // These two calls discard their results and have no effect on the request.
        getUrl();
        Objects.toString(networkHeaders);
        // Each start() creates a new call and replaces the stored one, so cancel() reaches only
        // the latest call.
        sapiMediaItemResponse = mSapiMediaItemService.getMediaItems(networkHeaders, getUrl());
        // The call is enqueued, so it runs asynchronously, and the listener is invoked on the
        // Retrofit callback executor.
        sapiMediaItemResponse.enqueue(getResponseListener());
    }
}
