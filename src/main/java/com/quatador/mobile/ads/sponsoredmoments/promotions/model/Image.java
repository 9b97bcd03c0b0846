package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image asset of a promotion offer: its kind (name), URL and size; the size comes as strings.
 */
public class Image {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("width")
    public String width;
    @Expose
    @SerializedName("height")
    public String height;
}
