/*
 * Mutable JSON model of site attributes. Some Kotlin names differ from their JSON keys, such as
 * wikiTopics for wiki_topics, and ctimeout alone is numeric, held as a nullable Int.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SiteAttributes {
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
