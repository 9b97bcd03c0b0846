/*
 * Gson target whose only field takes the JSON "result" array as channel detail records; a missing
 * key leaves it null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class RelatedVideosChannel {

    @SerializedName("result")
    ChannelDetailsResponse[] mResult;
}
