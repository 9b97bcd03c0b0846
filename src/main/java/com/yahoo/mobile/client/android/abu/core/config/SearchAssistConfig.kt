/*
 * Holds the endpoint and the request and response key names for search assist, built from a fixed
 * default or from JSON. A null JSON object gives the defaults, while a present object with a
 * missing key gets an empty string for that field instead.
 */
package com.yahoo.mobile.client.android.abu.core.config

import org.json.JSONObject

data class SearchAssistConfig(
    val endpoint: String,
    val requestKey: String,
    val responseKey: String
) {
    companion object {
        fun createDefaultConfig(): SearchAssistConfig {
            return SearchAssistConfig(
                "https://search.example/sugg/gossip/gossip-us-ura/?output=json",
                "command",
                "gossip.results.key"
            )
        }

        /**
         * For example, {"endpoint":"x"} yields endpoint "x" with requestKey and responseKey both
         * "".
         */
        fun createFrom(json: JSONObject?): SearchAssistConfig {
            return if (json != null) {
                val endpoint = json.optString("endpoint", "")
                val requestKey = json.optString("requestKey", "")
                val responseKey = json.optString("responseKey", "")
                SearchAssistConfig(endpoint, requestKey, responseKey)
            } else createDefaultConfig()
        }
    }
}
