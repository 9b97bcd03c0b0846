/*
 * Gson maps a provider JSON object onto these nine package-private string fields, each bound to
 * the key in its @SerializedName, so renaming a Java field is harmless but changing a key breaks
 * the mapping.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class ProviderDetailsResponse {
    @SerializedName("atlas_account_name")
    String mAtlasAccountName;

    @SerializedName("name")
    String mName;

    @SerializedName("provider_guid")
    String mProviderGuid;

    @SerializedName("provider_id")
    String mProviderId;

    @SerializedName("provider_object_ref")
    String mProviderObjectReference;

    @SerializedName("provider_url")
    String mProviderUrl;

    /**
     * Kept as a string exactly as received; no numeric parsing happens here.
     */
    @SerializedName("secure_interval")
    String mSecureInterval;

    @SerializedName("secure_key")
    String mSecureKey;

    @SerializedName("serving_protocol")
    String mServingProtocol;

}
