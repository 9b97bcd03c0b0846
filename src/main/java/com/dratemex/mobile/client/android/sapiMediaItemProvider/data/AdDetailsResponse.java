/*
 * Holds two strings that Gson fills from the JSON keys spaceid and hotlist_path; it has no
 * methods.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class AdDetailsResponse {
    @SerializedName("spaceid")
    String mSpaceId;

    @SerializedName("hotlist_path")
    String mHotListPath;
}
