/*
 * Holds one page of curated videos deserialized by Gson, with a default for every field. Callers
 * such as Data ask it about emptiness and size instead of reading stream directly, so a null list
 * counts as empty.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class CuratedVideos(
        @SerializedName("streamInfo")
        val streamInfo: StreamInfo = StreamInfo(),

        @SerializedName("listInfo")
        val listInfo: ListInfo = ListInfo(),

        @SerializedName("stream")
        val stream: List<Stream> = emptyList(),

        @SerializedName("expId")
        val expID: String = "",

        @SerializedName("nextPage")
        val nextPage: Boolean = false,

        @SerializedName("remainingUuidCount")
        val remainingUUIDCount: Double = 0.0,

        @SerializedName("pagination")
        val pagination: Pagination = Pagination()) {

    fun curatedVideoIsNullOrEmpty(): Boolean {
        // Gson may leave the list null despite its declared type
        return stream.isNullOrEmpty()
    }

    /**
     * Like the check above, a null list counts as empty.
     */
    fun curatedVideoSize(): Int {
        // Checking emptiness first keeps size from being read on a null list; three streams give
        // 3, none give 0.
        return if (curatedVideoIsNullOrEmpty()) 0 else stream.size
    }
}
