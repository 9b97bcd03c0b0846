/*
 * Gson target for one channel result: an array of video details under "videos" and an instrument
 * string.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class ChannelDetailsResponse {

    @SerializedName("videos")
    VideoDetailsResponse[] mVideos;

    @SerializedName("instrument")
    String mInstrument;
}
