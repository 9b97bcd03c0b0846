/*
 * Wraps a response's curated and related video lists and chooses which one to use. The size checks
 * pass through to each wrapper's own null-tolerant checks.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Data(
        @SerializedName("curatedVideos")
        val curatedVideos: CuratedVideos = CuratedVideos(),

        @SerializedName("relatedVideos")
        val relatedVideos: RelatedVideos = RelatedVideos()) {

    fun curatedVideoSize(): Int {
        return curatedVideos.curatedVideoSize()
    }

    fun relatedVideoSize(): Int {
        return relatedVideos.relatedVideosSize()
    }

    /**
     * Related videos win whenever they hold a stream: two related and five curated return the two
     * related, and none of either returns an empty list.
     */
    fun getRelatedOrCuratedVideo(): List<Stream> {
        return when {
            relatedVideoSize() > 0 -> relatedVideos.stream
            curatedVideoSize() > 0 -> curatedVideos.stream
            else -> emptyList()
        }
    }

    fun isRelatedAndCuratedVideoMissing(): Boolean {
        return curatedVideos.curatedVideoIsNullOrEmpty() && relatedVideos.isRelatedVideoNullOrEmpty()
    }
}
