/*
 * Gson model of the feedback config: the negative and positive option lists, read from the
 * neg_options and pos_options keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Config {

    /**
     * Stays null when the JSON has no neg_options key.
     */
    @SerializedName("neg_options")
    @Expose
    public List<NegOption> negOptions = null;
    @SerializedName("pos_options")
    @Expose
    public List<PosOption> posOptions = null;

}
