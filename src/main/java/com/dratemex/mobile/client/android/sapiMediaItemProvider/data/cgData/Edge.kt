/*
 * Gson model for one recommendation edge, whose node CGRecommendedData reads to find the edge's
 * asset.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Edge(
    @SerializedName("node")
    val node: Node = Node()
)
