/*
 * Gson fills the package-private adResponse field from the JSON key of the same name.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Adrules {

    @SerializedName("adResponse")
    String adResponse;
}
