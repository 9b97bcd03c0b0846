/*
 * Gson target for one thumbnail entry; its public fields are read directly, and the int width and
 * height stay 0 when the JSON omits them.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class ThumbnailDetailsResponse {
    @SerializedName("height")
    public int mHeight;

    @SerializedName("tag")
    public String mTag;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("width")
    public int mWidth;
}
