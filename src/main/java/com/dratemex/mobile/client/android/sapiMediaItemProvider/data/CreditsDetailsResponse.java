/*
 * Gson target pairing a name with an array of string values, read from the "name" and "value"
 * keys.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class CreditsDetailsResponse {
    @SerializedName("name")
    String mName;

    @SerializedName("value")
    String[] mValues;

}
