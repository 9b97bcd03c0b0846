/*
 * Holds article ad metadata that Gson reads and writes under the annotated JSON keys, and compares
 * instances by value over all six properties. equals and hashCode use the same properties, so
 * instances with equal fields also match as hash keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.admeta.models

import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * Article ad metadata, serialized to JSON through the Gson field names below.
 */
class ArticleAdMeta(
    @field:SerializedName("siteAttribute")
    val siteAttributeMap: Map<String, String>,
    @field:SerializedName("site")
    val site: String?,
    @field:SerializedName("spaceId")
    val spaceID: String?,
    @field:SerializedName("pageUrl")
    val pageUrl: String?,
    @field:SerializedName("hashtag")
    val hashtag: String?,
    @field:SerializedName("rs")
    val rs: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArticleAdMeta) {
            return false
        }
        // Map equality compares entries and ignores insertion order, so site attribute maps built
        // in different orders still match.
        return (rs == other.rs && site == other.site && pageUrl == other.pageUrl &&
                hashtag == other.hashtag && spaceID == other.spaceID &&
                siteAttributeMap == other.siteAttributeMap)
    }

    override fun hashCode(): Int {
        return Objects.hash(siteAttributeMap, site, spaceID, pageUrl, hashtag, rs)
    }
}
