package com.valsatec.android.podcast.service.rawdata.model

import org.json.JSONObject

data class PodcastResult(val podcasts: List<Podcast>) {
    /**
     * Throws JSONException when the "podcasts" array is missing.
     */
    constructor(jsonObject: JSONObject):this(
        parsePodcats(jsonObject.getJSONArray("podcasts"))
    )
}
