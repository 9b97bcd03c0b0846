/*
 * Holds the mediaObj array reached from Query, plus the instrument object, which is kept as a raw
 * JsonObject tree, and the colo string.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Results {

    @SerializedName("mediaObj")
    MediaObj[] mediaObj;

    @SerializedName("instrument")
    JsonObject instrument;

    @SerializedName("colo")
    String colo;
}
