package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Channel response
 */
public class RelatedVideosChannel {

    /**
     * Only the first element is ever read by the response classes.
     */
    @SerializedName("result")
    ChannelDetailsResponse[] mResult;
}
