package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Video ads response
 */
public class AdDetailsResponse {
    /**
     * Gson fills these fields by reflection from the JSON key in the annotation, so renaming the
     * key changes what is parsed.
     */
    @SerializedName("spaceid")
    String mSpaceId;

    @SerializedName("hotlist_path")
    String mHotListPath;
}
