/*
 * One thumbnail: its URL, pixel size and tag.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Video Thumbnails response
 */
public class ThumbnailDetailsResponse {
    @SerializedName("url")
    String mUrl;

    @SerializedName("width")
    int mWidth;

    @SerializedName("height")
    int mHeight;

    /**
     * RelatedVideosResponse picks the thumbnail whose tag equals the screen width as text,
     * ignoring case.
     */
    @SerializedName("tag")
    String mTag;
}
