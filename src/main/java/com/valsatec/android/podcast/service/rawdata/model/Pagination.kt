/*
 * Holds paging data for an episode result, read from a JSON object.
 */
package com.valsatec.android.podcast.service.rawdata.model

import org.json.JSONObject

/**
 * This class provides paging data
 */
data class Pagination(
    val resultsTotal: Int,
    val nextOffset: String?
) {

    /**
     * A missing nextOffset becomes an empty string, not null, while a missing resultsTotal makes
     * getInt throw JSONException.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getInt("resultsTotal"),
        jsonObject.optString("nextOffset")
    )

}
