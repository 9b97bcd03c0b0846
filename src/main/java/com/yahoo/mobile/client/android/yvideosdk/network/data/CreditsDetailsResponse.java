/*
 * One credit entry from a video's credits array: a name paired with a list of string values.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing the Credits response
 */
public class CreditsDetailsResponse {
    @SerializedName("name")
    String mName;

    @SerializedName("value")
    String[] mValues;
}
