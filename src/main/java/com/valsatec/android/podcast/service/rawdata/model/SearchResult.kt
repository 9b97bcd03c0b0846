/*
 * Parses a search response into podcasts from the "results" array via toPodcasts, plus its
 * "pagination" object.
 */
package com.valsatec.android.podcast.service.rawdata.model

import org.json.JSONObject

data class SearchResult(
    val list: List<Podcast>,
    val pagination: Pagination
) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getJSONArray("results").toPodcasts(),
        Pagination(jsonObject.getJSONObject("pagination"))
    )
}
