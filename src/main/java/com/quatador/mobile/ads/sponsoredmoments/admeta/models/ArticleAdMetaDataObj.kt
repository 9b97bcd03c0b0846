package com.quatador.mobile.ads.sponsoredmoments.admeta.models

import com.google.gson.annotations.SerializedName

/**
 * Article ad metadata with the site attribute kept as a plain string, mapped by Gson.
 */
data class ArticleAdMetaDataObj(
    @SerializedName("siteAttribute") val siteAttribute: String?,
    @SerializedName("site") val site: String?,
    @SerializedName("spaceId") val spaceId: String?,
    @SerializedName("pageUrl") val pageUrl: String?,
    @SerializedName("hashtag") val hashTag: String?,
    @SerializedName("rs") val rs: String?
)
