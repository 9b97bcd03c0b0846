/*
 * Holds ad rules as an Adrules object and ad breaks as a plain string, both read by Gson from
 * adRules and adBreaks.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Yvap {
    @SerializedName("adRules")
    Adrules adrules;

    @SerializedName("adBreaks")
    String adBreaks;
}
