/*
 * A Gson model holding three strings read from the JSON keys "moat", "creativeName" and
 * "campaignName". Any key that is absent leaves its field null, which toString prints as the text
 * null.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Fw_parameters {

    @SerializedName("moat")
    @Expose
    public String moat;
    @SerializedName("creativeName")
    @Expose
    public String creativeName;
    @SerializedName("campaignName")
    @Expose
    public String campaignName;

    @Override
    public String toString() {
        return "Fw_parameters{" +
                "moat='" + moat + '\'' +
                ", creativeName='" + creativeName + '\'' +
                ", campaignName='" + campaignName + '\'' +
                '}';
    }
}
