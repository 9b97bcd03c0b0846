/*
 * Holds nullable fields for a list of hit words, a masked message and a message.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiBadword(
        val hitBadWords: List<String>? = null,
        val maskedMessage: String? = null,
        val message: String? = null
)
