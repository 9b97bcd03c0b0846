/*
 * Carries one raw message with its ids, type, property, creation timestamp, reply target and
 * content, parcelable between Android components.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.typeadapter.BizConnectRawMessageDeserializer
import kotlinx.parcelize.Parcelize

/**
 * Gson reads this class through BizConnectRawMessageDeserializer, so that deserializer, not these
 * property names, decides how JSON keys map onto the fields.
 */
@JsonAdapter(BizConnectRawMessageDeserializer::class)
@Parcelize
data class TDSBizConnectRawMessage(
    val appId: String?,
    val messageId: String?,
    val type: TDSMessageType?,
    val property: String?,
    val createdTs: String?,
    val replyMsgId: String?,
    val content: TDSMessageContent?
) : Parcelable
