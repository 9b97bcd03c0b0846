package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.toStringList

import org.json.JSONObject

/**
 * Extension function to convert the user tab order JSON object to a list of tab identifiers.
 * Expected JSON structure:
 * {
 *   "data": {
 *     "tabOrder": {
 *       "user": ["id1", "id2", "id3"]
 *     }
 *   }
 * }
 *
 * @return A list of tab identifier strings representing the user's preferred order of tabs.
 * Throws if the required data is missing or malformed.
 */
fun JSONObject.toNewslandUserTabOrder(): List<String> {
    // Each org.json getter throws JSONException when its key is absent or holds the wrong type, so
    // a missing "data", "tabOrder" or "user" aborts the whole parse instead of yielding an empty
    // order.
    val data = getJSONObject("data")
    val tabOrder = data.getJSONObject("tabOrder")
    val user = tabOrder.getJSONArray("user")
    return user.toStringList()
}
