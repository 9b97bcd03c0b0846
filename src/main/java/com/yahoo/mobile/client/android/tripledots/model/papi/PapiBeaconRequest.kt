/*
 * Immutable value holding five required strings: type, channel id, link, link id and message id.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiBeaconRequest(
        val type: String,
        val channelId: String,
        val link: String,
        val linkId: String,
        val messageId: String
) {
    companion object {
        /**
         * The factory takes channelId before type and then reorders them into the constructor's
         * order, where type comes first.
         */
        fun create(
                channelId: String,
                type: String,
                link: String,
                linkId: String,
                messageId: String
        ): PapiBeaconRequest = PapiBeaconRequest(type, channelId, link, linkId, messageId)
    }
}
