package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Video NFL Players response
 */
public class NflPlayersDetailsResponse {
    @SerializedName("id")
    String mId;

    /**
     * Kept as a string even though the key looks numeric.
     */
    @SerializedName("nfl_id")
    String mNflId;
}
