/*
 * Holds a url string plus start_index and count integers; Gson leaves the integers at zero when
 * their keys are absent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Image {
    @SerializedName("url")
    String url;

    @SerializedName("start_index")
    int startIndex;

    @SerializedName("count")
    int count;
}
