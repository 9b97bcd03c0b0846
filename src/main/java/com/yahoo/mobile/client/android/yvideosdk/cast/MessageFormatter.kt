/*
 * Builds the JSON command strings sent to the cast receiver: two requestCast messages carrying
 * session parameters, and fixed single-command messages for debug, pause, play and status queries.
 * Each method builds a new string from its arguments alone and holds no state, so calls may come
 * in any order.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

class MessageFormatter {

    /**
     * Construct  "requestCast" message for LIVE CASTS.
     *
     *
     * @return "requestCast" message
     */
    fun formatJSONForLiveRequestCastWithUUID(isCCM: Boolean, uuid: String, mimetype: String, site: String, region: String, lang: String, showCC: Boolean): String {
        // Booleans go in unquoted as JSON true or false, while string fields are wrapped in
        // quotes; trimIndent removes the shared indentation and the leading and trailing blank
        // lines.
        return """
            {
                "cmd": "requestCast",
                "data": {
                    "isCCM": $isCCM,
                    "uuid": "$uuid",
                    "mimetype": "$mimetype",
                    "site": "$site",
                    "region": "$region",
                    "lang": "$lang",
                    "showCC": $showCC
                } 
            }
            """.trimIndent()
    }

    /**
     * Construct  "requestCast" message for VOD CASTS.
     *
     *
     * @return "requestCast" message
     */
    fun formatJSONForVODRequestCastWithUUID(isCCM: Boolean, uuid: String, mimetype: String, site: String, region: String, lang: String, startTime: String, showCC: Boolean): String {
        // Same shape as the live message plus startTime, which is placed unquoted, so the caller
        // passes text that is already a JSON value, for example "12.5" yields "startTime": 12.5.
        return """
            {
                "cmd": "requestCast",
                "data": {
                    "isCCM": $isCCM,
                    "uuid": "$uuid",
                    "mimetype": "$mimetype",
                    "site": "$site",
                    "region": "$region",
                    "lang": "$lang",
                    "startTime": $startTime,
                    "showCC": $showCC
                } 
            }
            """.trimIndent()
    }

    fun formatJSONForDebug(): String {
        return "{ \"cmd\": \"castDebug\"}"
    }

    /**
     * Construct  "pause" message.
     *
     *
     * @return "pause" message
     */
    fun formatJSONForPause(): String {
        return "{ \"cmd\": \"castPause\"}"
    }

    /**
     * Construct  "play" message.
     *
     *
     * @return "play" message
     */
    fun formatJSONForPlay(): String {
        return "{ \"cmd\": \"castPlay\"}"
    }

    /**
     * Construct  "queryStatus" message.
     *
     *
     * @return "queryStatus" message
     */
    fun formatJSONForQueryStatus(): String {
        return "{ \"cmd\": \"queryStatus\"}"
    }

}
