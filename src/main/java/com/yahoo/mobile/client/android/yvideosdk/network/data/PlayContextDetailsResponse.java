package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Video PlayContext response
 */
public class PlayContextDetailsResponse {
    /**
     * Null when the key is absent from the response.
     */
    @SerializedName("playcontext_node")
    PlayContextNodeDetailsResponse mPlayContextNode;
}
