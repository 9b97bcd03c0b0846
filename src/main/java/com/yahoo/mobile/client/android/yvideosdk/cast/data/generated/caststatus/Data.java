/*
 * Gson model for a status payload that maps nine JSON keys to public boxed fields, so each field
 * is null when the JSON omits its key. When Gson is built to honour Expose, these annotated fields
 * are the ones it reads and writes.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("duration")
    @Expose
    public Integer duration;

    @SerializedName("isLive")
    @Expose
    public Boolean isLive;

    @SerializedName("mute")
    @Expose
    public Boolean mute;

    @SerializedName("playbackPosition")
    @Expose
    public Integer playbackPosition;

    @SerializedName("playbackState")
    @Expose
    public String playbackState;

    @SerializedName("selectedCCLang")
    @Expose
    public String selectedCCLang;

    @SerializedName("showCC")
    @Expose
    public Boolean showCC;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("uuid")
    @Expose
    public String uuid;
}
