/*
 * Gson model for the offer text color in Style, with dark and light string values.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FontColor {
    @Expose
    @SerializedName("dark")
    public String dark;
    @Expose
    @SerializedName("light")
    public String light;
}
