/*
 * Holds a message's channel id, type and content, each nullable, as read from JSON.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.typeadapter.PapiValidateMessageDeserializer

/**
 * Gson parses this type with PapiValidateMessageDeserializer rather than its default reflection.
 */
@JsonAdapter(PapiValidateMessageDeserializer::class)
class PapiValidatedMessage(
    val channelId: String? = null,
    val type: String? = null,
    var content: TDSMessageContent? = null)
