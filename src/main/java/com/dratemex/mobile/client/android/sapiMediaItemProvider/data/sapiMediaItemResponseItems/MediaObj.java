/*
 * Groups the parts of one media item as Gson reads them. meta, license, ima, metrics and the
 * closed captions map to typed classes, while vrm and annotations stay raw JsonObject trees.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class MediaObj {

    @SerializedName("meta")
    Meta meta;

    @SerializedName("bcp")
    BCP bcp;

    @SerializedName("license")
    License license;

    @SerializedName("status")
    Status status;

    @SerializedName("ima")
    Ima ima;

    /**
     * Arrays stay null, not empty, when their key is absent.
     */
    @SerializedName("streams")
    Stream[] streams;

    @SerializedName("vrm")
    JsonObject vrm;

    @SerializedName("metrics")
    Metrics metrics;

    @SerializedName("id")
    String id;

    @SerializedName("annotations")
    JsonObject annotations;

    @SerializedName("closedcaptions")
    ClosedCaption[] closedCaptions;
}
