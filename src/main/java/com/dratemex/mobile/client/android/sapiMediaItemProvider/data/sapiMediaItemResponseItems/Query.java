/*
 * Top of the parse chain: Gson reads results, which in turn holds the mediaObj array.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Query {
    @SerializedName("results")
    Results results;
}
