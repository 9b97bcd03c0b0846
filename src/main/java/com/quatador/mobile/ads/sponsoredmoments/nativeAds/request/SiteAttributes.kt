/*
 * Holds seven optional site attributes, all nullable and null until set; the JsonClass annotation
 * pairs it with SiteAttributesJsonAdapter.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SiteAttributes {
    /**
     * The JSON key wiki_topics differs from the property name, and this annotation maps one to the
     * other.
     */
    @Json(name = "wiki_topics")
    var wikiTopics: String? = null

    @Json(name = "ctopid")
    var ctopid: String? = null

    @Json(name = "hashtag")
    var hashtag: String? = null

    @Json(name = "geminifed")
    var geminifed: String? = null

    @Json(name = "ctimeout")
    var ctimeout: Int? = null

    @Json(name = "rs")
    var rs: String? = null

    @Json(name = "testid")
    var testid: String? = null
}
