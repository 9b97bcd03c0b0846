package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

/**
 * Enum class to represent the VAST error code mapping.
 *
 * @property playerCode player error code
 * @property vastCode VAST error response code; 900 is used when no mapping exists
 *
 */
enum class PlayerToVastErrorMapping(val playerCode: Int, val vastCode: Int) {
    /**
     * playerCode values must stay unique for the lookup map to be unambiguous.
     */
    PLAYBACK_ERROR(playerCode = 2, vastCode = 400),
    NO_AD(playerCode = 1, vastCode = 303),
    THIRD_PARTY_NO_AD(playerCode = 125, vastCode = 303),
    URL_ERROR(playerCode = 103, vastCode = 900),
    MISSING_AD_CALL(playerCode = 104, vastCode = 913),
    TIMEOUT(playerCode = 102, vastCode = 301),
    XML_PARSING_ERROR(playerCode = 108, vastCode = 100),
    MVID_PARSING_ERROR(playerCode = 123, vastCode = 900),
    PLAYER_TIMEOUT(playerCode = 105, vastCode = 402);

    companion object {
        /**
         * Built once from all entries; if two entries shared a playerCode, the later one would
         * win.
         */
        private val playerCodeToVastCode: Map<Int, Int> = PlayerToVastErrorMapping.values().associate { it.playerCode to it.vastCode }

        /**
         * Unknown player codes map to 900, e.g. getVASTCode(999) returns 900 and getVASTCode(102)
         * returns 301.
         */
        fun getVASTCode(aPlayerCode: Int): Int {
            return playerCodeToVastCode[aPlayerCode] ?: 900
        }
    }
}
