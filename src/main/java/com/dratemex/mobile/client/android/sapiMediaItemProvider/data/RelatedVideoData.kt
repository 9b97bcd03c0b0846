/*
 * Wraps the relatedVideos JSON object in one property, which defaults to a new RelatedVideos()
 * when that key is absent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class RelatedVideoData (@SerializedName("relatedVideos") val relatedVideos: RelatedVideos = RelatedVideos())
