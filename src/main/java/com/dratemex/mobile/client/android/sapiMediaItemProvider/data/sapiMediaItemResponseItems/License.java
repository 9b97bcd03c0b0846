/*
 * Holds licensing fields read by Gson: the is_drm flag stays false when absent, and the title,
 * account and property strings stay null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class License {
    @SerializedName("title")
    String title;

    @SerializedName("account_id")
    String accountId;

    @SerializedName("is_drm")
    boolean isDrm;

    @SerializedName("originating_property")
    String originatingProperty;

    @SerializedName("salesforce_id")
    String salesforceId;

    @SerializedName("account_name")
    String accountName;
}
