/*
 * Gson model for the related stream's edge list, which defaults to empty; allEdges returns that
 * same list unchanged.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class MlRecsRelatedStream(
    @SerializedName("edges")
    val edges: List<Edge> = listOf()
) {
    val allEdges: List<Edge>
        get() = edges
}
