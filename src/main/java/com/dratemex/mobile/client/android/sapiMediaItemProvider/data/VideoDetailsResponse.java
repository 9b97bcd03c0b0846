/*
 * Gson target for a video details response: plain strings and numbers, tags, thumbnails, allowed
 * connection types and a ticker map, plus two JSON objects kept unparsed.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

import java.util.List;
import java.util.Map;

@InternalApi
public class VideoDetailsResponse {
    @SerializedName("allowed_connection_types")
    List<String> allowedConnectionTypes;

    @SerializedName("description")
    String mDescription;

    /**
     * Boxed Long for duration and view count, so a missing key gives null rather than 0.
     */
    @SerializedName("duration")
    Long mDuration;

    @SerializedName("finance_ticker")
    Map<String, Double> mFinanceTicker;

    @SerializedName("id")
    String mId;

    /**
     * Kept as a raw JsonObject; its structure is not interpreted here.
     */
    @SerializedName("instrument")
    JsonObject mInstrument;

    @SerializedName("provider_name")
    String mProviderName;

    @SerializedName("publish_time")
    String mPublishTime;

    @SerializedName("streaming_url")
    String mStreamingUrl;

    @SerializedName("tags")
    String[] mTags;

    @SerializedName("thumbnails")
    ThumbnailDetailsResponse[] mThumbnails;

    @SerializedName("title")
    String mTitle;

    @SerializedName("view_count")
    Long mViewCount;

    @SerializedName("vrm")
    JsonObject mVrm;

}
