package com.valsatec.android.podcast.service.rawdata.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * Episode result data
 *
 * @property episodes Contains list of podcast episodes
 * @property pagination Pagination object
 */
data class EpisodesResult (
    var episodes: List<Episode>,
    var pagination: Pagination?,
) {

    /**
     * The episodes array is required, and parsing throws without it. A missing or JSON-null
     * pagination leaves pagination as null.
     */
    constructor(jsonObject: JSONObject) : this(
        episodes = parseEpisodes(jsonObject.getJSONArray("episodes")),
        pagination = if (jsonObject.has("pagination") && !jsonObject.isNull("pagination")) {
            Pagination(jsonObject.getJSONObject("pagination"))
        } else {
            null
        },
    )

    /*
     * Append episodes from input, Set with the updated pagination
     *
     * @param appends Result of episodes to append
     */
    fun appendEpisodes(appends: EpisodesResult?) {
        // A null argument leaves both the list and the pagination unchanged.
        if (appends != null) {
            // Builds a new list with the current episodes first and the appended ones after.
            // Duplicates are kept, and the previous list object is not modified.
            val currentEpisodes = ArrayList<Episode>().apply {
                addAll(this@EpisodesResult.episodes)
                addAll(appends.episodes)
            }
            this.episodes = currentEpisodes
            // The pagination is replaced by the newer page's value, which may be null.
            this.pagination = appends.pagination
        }
    }

    fun containsEpisode(episodeId: String): Boolean {
        return if (episodes.isEmpty()) {
            false
        } else {
            return episodes.any { it.id == episodeId }
        }
    }

}

/** One Episode per object of the array, in order. */
private fun parseEpisodes(array: JSONArray): List<Episode> =
    (0 until array.length()).map { Episode(array.getJSONObject(it)) }
