/*
 * Gson-mapped top-level response holding data, errors and status; videos and videosNullOrEmpty
 * both delegate to Data, which chooses between related and curated videos.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

/**
 * @suppress
 */
@InternalApi
open class NCPResponse(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("errors")
    val errors: List<Error> = emptyList(),
    @SerializedName("status")
    val status: String = ""
) {
    val videos: List<Stream>
        get() = data.getRelatedOrCuratedVideo()

    fun videosNullOrEmpty(): Boolean {
        return data.isRelatedAndCuratedVideoMissing()
    }
}
