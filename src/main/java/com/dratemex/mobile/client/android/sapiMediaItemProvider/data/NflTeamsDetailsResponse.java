/*
 * Gson fills the two package-private team fields from the keys "id" and "nfl_id"; an absent key
 * leaves the field null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class NflTeamsDetailsResponse {
    @SerializedName("id")
    String mId;

    @SerializedName("nfl_id")
    String mNflId;
}
