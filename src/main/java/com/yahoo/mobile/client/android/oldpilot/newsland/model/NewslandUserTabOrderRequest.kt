package com.yahoo.mobile.client.android.oldpilot.newsland.model

import org.json.JSONArray
import org.json.JSONObject

data class NewslandUserTabOrderRequest(
    val tabIdList: List<String>,
)

/**
 * Extension function to convert the tab order request to a JSON object for the request payload.
 * Expected JSON structure:
 * {
 *   "templateVariableValues": {
 *     "tabOrderRequest": {
 *       "order": ["id1", "id2", "id3"]
 *     }
 *   }
 * }
 */
fun NewslandUserTabOrderRequest.toJSON(): JSONObject = JSONObject().apply {
    put(
        "templateVariableValues",
        JSONObject().apply {
            // Ids are appended in list order, so the server receives the user's sequence
            // unchanged; an empty list still sends an empty "order" array rather than omitting the
            // key.
            put("tabOrderRequest", JSONObject().apply { put("order", JSONArray().apply { tabIdList.forEach { put(it) } }) })
        },
    )
}
