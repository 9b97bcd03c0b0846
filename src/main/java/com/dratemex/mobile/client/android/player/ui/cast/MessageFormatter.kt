/*
 * Builds the JSON command strings sent over the custom Cast protocol. Status, play, pause and
 * debug are fixed one-line commands, while seek and the VOD and live cast requests are templates.
 * Values are spliced in by string templates exactly as given: string fields are wrapped in quotes
 * and numeric or boolean fields are written raw.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import com.dratemex.mobile.client.android.player.ui.cast.data.LiveCastRequest
import com.dratemex.mobile.client.android.player.ui.cast.data.VodCastRequest

class MessageFormatter {


    fun formatJSONForQueryStatus(): String {
        return """{ "cmd": "queryStatus"}"""
    }

    fun formatJSONForPlay(): String {
        return """{ "cmd": "castPlay"}"""
    }

    fun formatJSONForPause(): String {
        return """{ "cmd": "castPause"}"""
    }

    fun formatJSONForDebug(): String {
        return """{ "cmd": "castDebug"}"""
    }

    /**
     * The seconds value goes in unquoted, so 90 gives { "cmd": "castSeek", then "time": 90} on a
     * second line, after trimIndent strips the shared indent and the blank first and last lines.
     */
    fun formatJSONForSeek(seekToSecond: Int): String {
        return """
            { "cmd": "castSeek",
              "time": $seekToSecond}
        """.trimIndent()
    }

    fun formatJSONForVodRequestCastWithUUID(vodCastRequest: VodCastRequest) : String {
        return """
            {
                "cmd": "requestCast",
                "data": {
                    "isCCM": ${vodCastRequest.isCCM},
                    "uuid": "${vodCastRequest.uuid}",
                    "mimetype": "${vodCastRequest.mimetype}",
                    "site": "${vodCastRequest.site}",
                    "region": "${vodCastRequest.region}",
                    "lang": "${vodCastRequest.lang}",
                    "startTime": ${vodCastRequest.startTime},
                    "showCC": ${vodCastRequest.showCC}
                } 
            }
            """.trimIndent()
    }


    /**
     * Matches the VOD request field for field, except that startTime is left out.
     */
    fun formatJSONForLiveRequestCastWithUUID(liveCastRequest: LiveCastRequest) : String {
        return """
            {
                "cmd": "requestCast",
                "data": {
                    "isCCM": ${liveCastRequest.isCCM},
                    "uuid": "${liveCastRequest.uuid}",
                    "mimetype": "${liveCastRequest.mimetype}",
                    "site": "${liveCastRequest.site}",
                    "region": "${liveCastRequest.region}",
                    "lang": "${liveCastRequest.lang}",
                    "showCC": ${liveCastRequest.showCC}
                } 
            }
            """.trimIndent()
    }



}
