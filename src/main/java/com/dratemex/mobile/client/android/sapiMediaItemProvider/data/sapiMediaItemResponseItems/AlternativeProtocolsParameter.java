/*
 * Holds one key and value string pair that Gson reads from JSON; both public fields stay null when
 * their key is absent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class AlternativeProtocolsParameter {

    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public String value;
}
