/*
 * Gson model that pairs an "event" string with this package's status Data; absent keys leave
 * either field null.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CastStatus {
    @SerializedName("data")
    @Expose
    public Data data;

    @SerializedName("event")
    @Expose
    public String event;
}
