/*
 * Gson model for layout size; height and width are kept as strings, not parsed to numbers.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Layout {
    @Expose
    @SerializedName("height")
    public String height;
    @Expose
    @SerializedName("width")
    public String width;
}
