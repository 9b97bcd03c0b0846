/*
 * Gson-mapped node of a video's play context, holding an identifier, a path, a weight and a tag
 * list.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Video PlayContext Node response
 */
public class PlayContextNodeDetailsResponse {
    @SerializedName("id")
    String mId;

    @SerializedName("path")
    String mPath;

    /**
     * Boxed Long, so it is null when weight is absent rather than 0.
     */
    @SerializedName("weight")
    Long mWeight;

    @SerializedName("tags")
    String[] mTags;
}
