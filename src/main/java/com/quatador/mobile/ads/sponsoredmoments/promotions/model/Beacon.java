/*
 * Gson model holding one impression URL string, read from the offer's beacon object.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Beacon {
    @Expose
    @SerializedName("impressionUrl")
    public String impressionUrl;
}
