/*
 * A Gson model for one ad verification entry, mapping the JSON keys "vendor" and "Verification" to
 * fields, with toString output for logging.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

import java.util.List;

@InternalApi
public class AdVerification_ {
    @SerializedName("vendor")
    @Expose
    public String vendor;
    @SerializedName("Verification")
    @Expose
    public List<Verification> verification = null;

    @Override
    public String toString() {
        return "AdVerification_{" +
                "vendor='" + vendor + '\'' +
                ", verification=" + verification +
                '}';
    }
}
