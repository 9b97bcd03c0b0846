/*
 * Gson model for offer colors; background and font colors are each mapped under two keys differing
 * only in case, bgColor and bgcolor, fontColor and fontcolor, into separate fields.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Style {
    @Expose
    @SerializedName("bgColor")
    public BgColor bgColor;
    @Expose
    @SerializedName("bgcolor")
    public BgColor bgcolor;
    @Expose
    @SerializedName("fontColor")
    public FontColor fontColor;
    @Expose
    @SerializedName("fontcolor")
    public FontColor fontcolor;
}
