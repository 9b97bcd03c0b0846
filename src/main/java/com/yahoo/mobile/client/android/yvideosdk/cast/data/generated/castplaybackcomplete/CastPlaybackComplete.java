/*
 * Gson model that maps a JSON object's "event" string and its nested "data" object; absent keys
 * leave the fields null.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.castplaybackcomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CastPlaybackComplete {
    @SerializedName("data")
    @Expose
    public Data data;

    @SerializedName("event")
    @Expose
    public String event;
}
