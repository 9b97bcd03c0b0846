/*
 * Holds the name, url and provider_id strings that Gson reads for the provider object in Meta,
 * each null when absent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Provider {
    @SerializedName("name")
    String name;

    @SerializedName("url")
    String url;

    @SerializedName("provider_id")
    String providerId;
}
