/*
 * Holds the "playcontext_node" JSON object, which Gson maps into a node response.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;

public class PlayContextDetailsResponse {

    @SerializedName("playcontext_node")
    PlayContextNodeDetailsResponse mPlayContextNode;
}
