/*
 * Gson model for the call-to-action background color, holding dark and light string variants.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CtaBgColor {
    @Expose
    @SerializedName("dark")
    public String dark;
    @Expose
    @SerializedName("light")
    public String light;
}
