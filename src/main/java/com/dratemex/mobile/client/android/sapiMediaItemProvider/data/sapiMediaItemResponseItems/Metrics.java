/*
 * Holds measurement identifiers read by Gson: beacons and ywa map to arrays of their own types,
 * and the remaining fields are strings that stay null when absent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Metrics {

    @SerializedName("beacons")
    Beacon[] beaconses;

    @SerializedName("comscore6")
    String comscore6;

    @SerializedName("comscore_cm5")
    String comscoreCm5;

    @SerializedName("mediametrie")
    String mediametrie;

    @SerializedName("isrc")
    String isrc;

    @SerializedName("pspid")
    String pspid;

    @SerializedName("ywa")
    Ywa[] ywas;

    @SerializedName("mmActivityId")
    String mmActivityId;
}
