package com.valsatec.android.podcast.service.rawdata.model

import org.json.JSONArray
import org.json.JSONObject

data class PodcastResult(val podcasts: List<Podcast>) {
    /**
     * Throws JSONException when the "podcasts" array is missing.
     */
    constructor(jsonObject: JSONObject):this(
        parsePodcats(jsonObject.getJSONArray("podcasts"))
    )
}

/** One Podcast per object of the array, in order. */
private fun parsePodcats(array: JSONArray): List<Podcast> =
    (0 until array.length()).map { Podcast(array.getJSONObject(it)) }
