/*
 * Gson model for a datum's json payload: format and render type strings, a Layout with its size,
 * and the Offer itself.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Json {
    @Expose
    @SerializedName("format")
    public String format;
    @Expose
    @SerializedName("layout")
    public Layout layout;
    @Expose
    @SerializedName("offer")
    public Offer offer;
    @Expose
    @SerializedName("renderType")
    public String renderType;
}
