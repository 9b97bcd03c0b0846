/*
 * Holds the status and vmapTag strings that Gson reads from the ima object of a MediaObj.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Ima {
    @SerializedName("status")
    String status;

    @SerializedName("vmapTag")
    String vmapTag;
}
