/*
 * Turns a breaks JSON string into a BreaksResponse through Gson, and uses a built-in canned
 * response when no input is given. The canned response holds one linear break at the "pre" offset.
 * That break has a single resolved "preroll" pod whose only ad has type "noopp". The response
 * status is 200 with message OK.
 */
package com.dratemex.mobile.ad.client.resolver_thunderball

import com.google.gson.Gson
import com.dratemex.mobile.ad.client.model.BreaksResponse

class BreakResponseParser {

    companion object {
        // Break response used when the ad config has no preroll opportunity.
        const val BREAK_RESPONSE_NOOPP = "{\n" +
                "    \"breaks\": [\n" +
                "        {\n" +
                "            \"offsets\": [\n" +
                "                \"pre\"\n" +
                "            ],\n" +
                "            \"pods\": [\n" +
                "                {\n" +
                "                    \"ads\": [\n" +
                "                        {\n" +
                "                            \"logging\": {\n" +
                "                                \"pos\": \"preroll\",\n" +
                "                                \"taken\": 2,\n" +
                "                                \"tbckt\": \"prod\",\n" +
                "                                \"tmout\": 3000\n" +
                "                            },\n" +
                "                            \"resolved\": true,\n" +
                "                            \"type\": \"noopp\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"label\": \"preroll\",\n" +
                "                    \"resolved\": true\n" +
                "                }\n" +
                "            ],\n" +
                "            \"resolved\": true,\n" +
                "            \"type\": \"linear\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"status\": {\n" +
                "        \"code\": 200,\n" +
                "        \"msg\": \"OK\"\n" +
                "    }\n" +
                "}"
    }

    /**
     * Each parser instance builds its own Gson. The field is a var, so a caller can swap in
     * another instance before calling parseBreaks.
     */
    var gson: Gson = Gson()

    /**
     * With no argument this parses the canned constant above. Gson errors on malformed input are
     * not caught here and reach the caller; ThunderballAdResolver catches them on both of its
     * parse paths.
     */
    fun parseBreaks(inputJson: String = BREAK_RESPONSE_NOOPP): BreaksResponse {
        val breaksResponse = gson.fromJson(inputJson, BreaksResponse::class.java)
        return breaksResponse
    }
}
