package com.quatador.mobile.ads.sponsoredmoments.admeta.models

import com.google.gson.annotations.SerializedName

/**
 * Ad block list from remote config: blocked tags, space ids and native ad space ids.
 */
data class RemoteConfigAdBlockList(
    @SerializedName("tags") var tags: List<String>?,
    @SerializedName("space_ids") var spaceIds: List<String>?,
    @SerializedName("native_ad_block_space_ids") var nativeAdBlockSpaceIds: List<String>?
)
