/*
 * Fixed catalogue of seven feeling reactions, each tied to an id, a Lottie animation asset path, a
 * juikerId and an i13n label, with NOT_FOUND as the fallback.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class ChannelFeelingType(val id: String, val lottieFile: String, val juikerId: String, val i13n: String) {
    THUMBS_UP("feeling01", "lottie/feeling_thumbs_up.json", "1", "讚"),
    SMILING_WITH_HEARTS("feeling02", "lottie/feeling_smiling_with_hearts.json", "2", "愛心"),
    ROFL("feeling03", "lottie/feeling_rofl.json", "3", "笑死"),
    SHOCKED("feeling04", "lottie/feeling_shocked.json", "4", "驚訝"),
    CRYING("feeling05", "lottie/feeling_crying.json", "5", "哭"),
    ROLLING_EYES("feeling06", "lottie/feeling_rolling_eyes.json", "6", "白眼"),
    ANGRY("feeling07", "lottie/feeling_angry.json", "7", "生氣"),
    NOT_FOUND("not_found", "not_found", "", "");

    companion object {
        /**
         * Scans values() in order and matches the id exactly, so an unknown id such as "feeling99"
         * yields NOT_FOUND rather than null.
         */
        fun findById(id: String): ChannelFeelingType {
            return values().firstOrNull { type ->
                type.id == id
            } ?: NOT_FOUND
        }
    }
}
