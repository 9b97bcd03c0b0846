/*
 * Gson model of one negative feedback option, made of an integer id and its display string.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NegOption {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("value")
    @Expose
    public String value;

}
