package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

/**
 * Fetches the videos related to a video (a channel or playlist of them).
 */
public class RelatedVideosFetchRequest extends VideosFetchRequest {
    public RelatedVideosFetchRequest(String url, SapiRelatedVideoCallbackListener callbackListener) {
        super(url, callbackListener);
    }
}
