/*
 * Gson fills these fields from a JSON object; parameters becomes a List of
 * AlternativeProtocolsParameter, and any absent key leaves its field null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamAlternativeProtocols {

    @SerializedName("parameters")
    public List<AlternativeProtocolsParameter> parameters;
    @SerializedName("protocol")
    public String protocol;
    @SerializedName("server")
    public String server;
}
