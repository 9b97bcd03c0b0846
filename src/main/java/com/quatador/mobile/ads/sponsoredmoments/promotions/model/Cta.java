/*
 * Gson model for an offer's call-to-action: its label text plus background and font colors, each
 * in dark and light variants.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cta {
    @Expose
    @SerializedName("bgColor")
    public CtaBgColor bgColor;
    /**
     * Each color is mapped under both a camelCase and a snake_case key into separate fields; Gson
     * fills only the one present in the JSON and leaves the other null.
     */
    @Expose
    @SerializedName("bg_color")
    public CtaBgColor bgcolor;
    @Expose
    @SerializedName("fontColor")
    public CtaFontColor fontColor;
    @Expose
    @SerializedName("font_color")
    public CtaFontColor fontcolor;
    @Expose
    @SerializedName("text")
    public String text;
}
