/*
 * Gson model that wraps the mlRecsRelatedStream object. Its edges property passes that stream's
 * allEdges through, so it is empty when the stream has none.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class ContentAttributesRec(
    @SerializedName("mlRecsRelatedStream")
    val mlRecsRelatedStream: MlRecsRelatedStream = MlRecsRelatedStream()
) {
    val edges: List<Edge>
        get() = mlRecsRelatedStream.allEdges
}
