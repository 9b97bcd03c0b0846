/*
 * Turns a suggestion JSON response into hint pairs, each carrying the response's query.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

fun JSONObject.toSearchHintList(): List<SearchHintData> {
    // Returns an empty list when the "gossip" object or its "results" array is absent.
    return optJSONObject("gossip")?.let { gossipObject ->
        gossipObject.optJSONArray("results")?.let { resultsArray ->
            val originKey = gossipObject.optString("qry")
            resultsArray.mapSafely {
                SearchHintData(originKey!!, it.optString("key"))
            }
        }
    } ?: emptyList()
}
