/*
 * Converts between the JSON string carried by a JuikerPayload and a TDSMessage, in both
 * directions. toMessage parses the root object and reads its top-level string fields. It derives a
 * recall status and passes the "value" element, the type and the recall status to parseContent.
 * parseContent picks a content model class and, for listings, fills in an item URL. Parse and
 * mapping failures are logged and turned into TDSMessageContentUnsupported instead of being
 * thrown. toPayload goes the other way through PayloadSerializer, which writes the same top-level
 * keys from a message.
 */
package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.libs.planeswalker.core.PWECURLComposer
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoMsg
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentUnsupported
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.typeadapter.MessageContentAutoMsgDeserializer
import com.yahoo.mobile.client.android.tripledots.model.typeadapter.MessageContentAutoQuaDeserializer
import com.yahoo.mobile.client.android.tripledots.utils.getString
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp
import java.lang.reflect.Type

class JuikerPayloadConverter {

    /**
     * Used by parseContent and toMessage for the content, event and group elements; the two
     * registered deserializers handle the auto-QnA and auto-message content classes.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(
            TDSMessageContentAutoQna::class.java,
            MessageContentAutoQuaDeserializer()
        )
        .registerTypeAdapter(
            TDSMessageContentAutoMsg::class.java,
            MessageContentAutoMsgDeserializer()
        )
        .create()

    companion object {
        private const val TAG = "JuikerPayloadConverter"
        private const val KEY_TYPE = "type"
        private const val KEY_VALUE = "value"
        private const val KEY_EVENT = "event"
        private const val KEY_GROUP = "group"
        private const val KEY_DEVICE = "device"
        private const val KEY_VERSION = "version"
        private const val KEY_REPLY_MSG_ID = "replyMsgId"
        private const val KEY_LINKED_CHANNEL_ID = "linkedChannelId"
        private const val KEY_LINKED_MSG_ID = "linkedMsgId"
        private const val KEY_PROPERTY = "property"

        // recall status
        private const val KEY_STATUS = "status"
        // Only this exact status value makes parseRecallStatus build a RecallStatus; any other
        // status, or none, means the message is not recalled.
        private const val STATUS_RECALLED = "recalled"
    }

    /**
     * The model class depends on both the message type and the recall status.
     */
    private fun parseContent(
        content: JsonElement,
        type: String?,
        property: String?,
        recallStatus: TDSMessage.RecallStatus?
    ): TDSMessageContent {
        return try {
            // error() turns a null class into an exception, so it lands in the same catch as Gson
            // failures.
            val messageContentClass = TDSMessageType.getModelClass(type, recallStatus)
                ?: error("Unsupported type: $type")
            val messageContent = gson.fromJson(content, messageContentClass) as TDSMessageContent
            if (messageContent is TDSMessageContentListing) {
                parseListingContent(property = property, listingContent = messageContent)
            } else {
                messageContent
            }
        } catch (ex: Throwable) {
            // Catching Throwable means a missing or malformed "value" yields unsupported content
            // while toMessage still builds the rest of the message.
            TDSLog.e(TAG, ex.stackTraceString)
            TDSMessageContentUnsupported()
        }
    }

    private fun parseListingContent(
        property: String?,
        listingContent: TDSMessageContentListing
    ): TDSMessageContentListing {
        val pwProperty = property?.toPWProperty()
        val id = listingContent.id
        // The URL is replaced only when the property maps to a known PWProperty and the listing id
        // is non-blank; for example, a null property or an id of "" returns the listing unchanged.
        return if (pwProperty != null && !id.isNullOrBlank()) {
            listingContent.copy(
                url = PWECURLComposer.generateItemUrl(pwProperty, id)
            )
        } else {
            listingContent
        }
    }

    private fun parseRecallStatus(root: JsonObject): TDSMessage.RecallStatus? {
        val status = root.getString(KEY_STATUS)
        return if (status == STATUS_RECALLED) {
            // Operator id and timestamp are optional; a missing recalledTs leaves recallTime null
            // instead of failing.
            val recalledBy = root.getString("recalledOperatorId")
            val recalledTimeStr = root.getString("recalledTs")
            TDSMessage.RecallStatus(
                recallTime = recalledTimeStr?.toEpochTimestamp(),
                recallBy = recalledBy
            )
        } else {
            null
        }
    }

    /**
     * Parses the JSON string of a Juiker payload into a [TDSMessage].
     * Payloads that can't be parsed yield a message with [TDSMessageContentUnsupported].
     */
    fun toMessage(payload: JuikerPayload): TDSMessage {
        return try {
            val jsonElement = JsonParser.parseString(payload.jsonString)
            // A valid JSON array or primitive parses without error, so it has to be rejected here
            // explicitly.
            if (jsonElement !is JsonObject) {
                return TDSMessage(content = TDSMessageContentUnsupported())
            }
            val root = jsonElement.asJsonObject

            val type = root.getString(KEY_TYPE)
            val device = root.getString(KEY_DEVICE)
            val version = root.getString(KEY_VERSION)
            val replyMsgId = root.getString(KEY_REPLY_MSG_ID)
            val linkedChannelId = root.getString(KEY_LINKED_CHANNEL_ID)
            val linkedMsgId = root.getString(KEY_LINKED_MSG_ID)
            val property = root.getString(KEY_PROPERTY)
            val eventJsonObject = root.get(KEY_EVENT)
            val contentJsonObject = root.get(KEY_VALUE)
            val groupJsonObject = root.get(KEY_GROUP)
            // Computed once and passed to both parseContent and the message, so the chosen content
            // class and the stored recall status agree.
            val recallStatusJsonObject = parseRecallStatus(root)

            TDSMessage(
                type = type,
                device = device ?: "android",
                version = version,
                replyMsgId = replyMsgId,
                content = parseContent(
                    content = contentJsonObject,
                    type = type,
                    property = property,
                    recallStatus = recallStatusJsonObject
                ),
                event = gson.fromJson(
                    eventJsonObject,
                    TDSMessage.Event::class.java
                ),
                linkedChannelId = linkedChannelId,
                linkedMsgId = linkedMsgId,
                group = gson.fromJson(
                    groupJsonObject,
                    TDSMessage.Group::class.java
                ),
                property = property,
                recallStatus = recallStatusJsonObject
            ).apply {
                TDSLog.v(TAG, "toMessage : $this")
            }
        } catch (ex: JsonSyntaxException) {
            // JsonSyntaxException comes from malformed text in parseString and is logged as a
            // warning; the broader catch below logs everything else as an error.
            TDSLog.w(TAG, "failed to parse JuikerPayload and return content with " +
                    "TDSMessageContentUnsupported, e:${ex.stackTraceString}")
            TDSMessage(content = TDSMessageContentUnsupported())
        } catch (ex: Throwable) {
            TDSLog.e(TAG, ex.stackTraceString)
            TDSMessage(content = TDSMessageContentUnsupported())
        }
    }

    fun toPayload(message: TDSMessage): JuikerPayload {
        // A new Gson is built on each call with PayloadSerializer registered for the message's
        // runtime class, so toJson goes through serialize instead of writing fields by reflection.
        val jsonString = GsonBuilder()
            .registerTypeAdapter(message::class.java, PayloadSerializer())
            .create()
            .toJson(message)
        return JuikerPayload(jsonString)
    }

    class PayloadSerializer : JsonSerializer<TDSMessage> {
        private val gson = Gson()

        override fun serialize(
            src: TDSMessage?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            if (src == null) {
                return JsonObject()
            }
            // Nested objects are written by a plain Gson with no custom adapters, then reparsed
            // into JsonElements so they nest as objects and not as quoted strings.
            return JsonObject().apply {
                addProperty(KEY_TYPE, src.type)
                add(KEY_VALUE, JsonParser.parseString(gson.toJson(src.content)))
                add(KEY_EVENT, JsonParser.parseString(gson.toJson(src.event)))
                add(KEY_GROUP, JsonParser.parseString(gson.toJson(src.group)))
                // replyMsgId is left out when null or empty, while the other string fields are
                // added even when null.
                if (!src.replyMsgId.isNullOrEmpty()) {
                    addProperty(KEY_REPLY_MSG_ID, src.replyMsgId)
                }
                addProperty(KEY_LINKED_CHANNEL_ID, src.linkedChannelId)
                addProperty(KEY_LINKED_MSG_ID, src.linkedMsgId)
                addProperty(KEY_VERSION, src.version)
                // Always "android", whatever src.device holds.
                addProperty(KEY_DEVICE, "android")
                addProperty(KEY_PROPERTY, src.property)
            }
        }
    }
}
