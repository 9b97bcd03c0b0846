/*
 * Maps a single dotted JSON key, read literally rather than as a nested path, to a list of
 * booleans.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class FeedMainStreamAssetList(

        @SerializedName("streams.blacklisted.enable")
        val streamsBlacklistedEnable: List<Boolean> = emptyList())
