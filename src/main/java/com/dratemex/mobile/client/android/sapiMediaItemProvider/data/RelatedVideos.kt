/*
 * Holds a Gson-mapped page of related videos with a default for every field, and reports whether
 * its stream list is empty and how many entries it has.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class RelatedVideos(@SerializedName("expId") val expId: String = "",
                         @SerializedName("nextPage") val nextPage: Boolean = false,
                         @SerializedName("pagination") val pagination: Pagination = Pagination(),
                         @SerializedName("remainingUuidCount") val remainingUuidCount: Int = 0,
                         @SerializedName("stream") val stream: List<Stream> = emptyList(),
                         @SerializedName("streamInfo") val streamInfo: StreamInfo = StreamInfo()) {
    fun isRelatedVideoNullOrEmpty(): Boolean  {
        // stream is typed non-null, but Gson sets fields reflectively and can store null from a
        // JSON null, so isNullOrEmpty is used.
        return this.stream.isNullOrEmpty()
    }

    fun relatedVideosSize() : Int {
        // Returns 0 for a null or empty stream, so size is never read from a null list.
        return if (this.isRelatedVideoNullOrEmpty()) 0 else this.stream.size
    }
}
