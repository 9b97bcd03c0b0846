/*
 * Gson model for a datum's metadata, holding only one key string.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metadata {
    @Expose
    @SerializedName("key")
    public String key;
}
