/*
 * Gson-mapped description of a video's provider: its name, identifiers, URL, serving protocol and
 * security settings. Each is held as the raw string from the JSON.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Video Provider response
 */
public class ProviderDetailsResponse {
    @SerializedName("name")
    String mName;

    @SerializedName("provider_id")
    String mProviderId;

    @SerializedName("provider_guid")
    String mProviderGuid;

    @SerializedName("provider_object_ref")
    String mProviderObjectReference;

    @SerializedName("provider_url")
    String mProviderUrl;

    @SerializedName("serving_protocol")
    String mServingProtocol;

    @SerializedName("atlas_account_name")
    String mAtlasAccountName;

    @SerializedName("secure_key")
    String mSecureKey;

    /**
     * Held as the raw JSON string, not as a number.
     */
    @SerializedName("secure_interval")
    String mSecureInterval;
}
