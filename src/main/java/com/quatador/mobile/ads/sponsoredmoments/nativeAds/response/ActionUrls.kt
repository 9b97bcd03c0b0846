/*
 * Holds, for each tracked ad event, the list of URLs parsed from the response key named in its
 * @Json annotation, and flattens them into a single key-to-URL map. Every list is nullable, so a
 * key absent from the response leaves its field null. toHashMap is the only logic, and it reads
 * the lists without changing them.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Action urls of a native ad response, one list per tracked event
 */
@JsonClass(generateAdapter = true)
class ActionUrls {
    @Json(name = "IMPR_INTERNAL")
    var imprInternal: List<String>? = null

    @Json(name = "CLICK_INTERNAL")
    var clickInternal: List<String>? = null

    @Json(name = "STATIC_VIEW_3P")
    var staticView3P: List<String>? = null

    @Json(name = "VIDEO_30_SEC")
    var video30Sec: List<String>? = null

    @Json(name = "VIDEO_QUARTILE_25")
    var videoQuartile25: List<String>? = null

    @Json(name = "VIDEO_QUARTILE_50")
    var videoQuartile50: List<String>? = null

    @Json(name = "VIDEO_QUARTILE_75")
    var videoQuartile75: List<String>? = null

    @Json(name = "VIDEO_QUARTILE_100")
    var videoQuartile100: List<String>? = null

    @Json(name = "VIDEO_CLOSE")
    var videoClose: List<String>? = null

    @Json(name = "VIDEO_SKIP")
    var videoSkip: List<String>? = null

    @Json(name = "VIDEO_START")
    var videoStart: List<String>? = null

    @Json(name = "VIDEO_VIEW")
    var videoView: List<String>? = null

    @Json(name = "VIDEO_VIEW_3P")
    var videoView3P: List<String>? = null

    /**
     * Builds a new map on each call, keyed by the same JSON names as the annotations, holding only
     * the first URL of each list. A null or empty list adds no entry, and any further URLs are
     * dropped. For example, clickInternal = ["a", "b"] with videoSkip = [] and all other lists
     * null yields just {CLICK_INTERNAL=a}.
     */
    fun toHashMap(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            // The isNotEmpty check is what keeps it[0] from throwing on an empty list, and every
            // line below repeats it.
            imprInternal?.let { if (it.isNotEmpty()) this["IMPR_INTERNAL"] = it[0] }
            clickInternal?.let { if (it.isNotEmpty()) this["CLICK_INTERNAL"] = it[0] }
            staticView3P?.let { if (it.isNotEmpty()) this["STATIC_VIEW_3P"] = it[0] }
            video30Sec?.let { if (it.isNotEmpty()) this["VIDEO_30_SEC"] = it[0] }
            videoQuartile25?.let { if (it.isNotEmpty()) this["VIDEO_QUARTILE_25"] = it[0] }
            videoQuartile50?.let { if (it.isNotEmpty()) this["VIDEO_QUARTILE_50"] = it[0] }
            videoQuartile75?.let { if (it.isNotEmpty()) this["VIDEO_QUARTILE_75"] = it[0] }
            videoQuartile100?.let { if (it.isNotEmpty()) this["VIDEO_QUARTILE_100"] = it[0] }
            videoClose?.let { if (it.isNotEmpty()) this["VIDEO_CLOSE"] = it[0] }
            videoSkip?.let { if (it.isNotEmpty()) this["VIDEO_SKIP"] = it[0] }
            videoStart?.let { if (it.isNotEmpty()) this["VIDEO_START"] = it[0] }
            videoView?.let { if (it.isNotEmpty()) this["VIDEO_VIEW"] = it[0] }
            videoView3P?.let { if (it.isNotEmpty()) this["VIDEO_VIEW_3P"] = it[0] }
        }
    }
}
