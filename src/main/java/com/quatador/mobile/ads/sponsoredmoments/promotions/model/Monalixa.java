/*
 * Top-level Gson model: a list of Datum entries under data, left null when the key is absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Monalixa {
    @Expose
    @SerializedName("data")
    public List<Datum> data = null;
}
