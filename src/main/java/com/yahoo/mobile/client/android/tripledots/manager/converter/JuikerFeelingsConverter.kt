package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syvatix.sdk.im.special.LTMessageFeelingData
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType

/**
 * Turns the feeling counts of a message, as the IM SDK or a system message carries them, into a
 * map from the feeling's Juiker id to its count. Entries without a type are dropped; a count that
 * is no number counts 0.
 */
class JuikerFeelingsConverter(private val gson: Gson = Gson()) {

    fun toMap(feelings: List<LTMessageFeelingData>?): Map<String, Int> =
        feelings.orEmpty()
            .filter { it.type != null }
            .associate { it.type to (it.count?.trim()?.toIntOrNull() ?: 0) }

    @JvmName("toMapOfImFeelings")
    fun toMap(feelings: List<FeelingBody.ImFeeling>): Map<String, Int> =
        feelings.associate { it.type to it.count }

    /**
     * The custom message that tells the other members of a channel the new feeling counts of a
     * message: a system message of action updateEmojiCount whose custom data holds the message id,
     * the sender's own feeling and the count of each feeling.
     */
    fun toUpdateEmojiCountActionPayload(messageId: String, myFeeling: String?, feelings: Map<String, Int>?): String {
        val feelingArray = JsonArray().apply {
            feelings.orEmpty().forEach { (type, count) ->
                add(JsonObject().apply {
                    addProperty("type", type)
                    addProperty("count", count)
                })
            }
        }
        val customData = JsonObject().apply {
            addProperty("messageId", messageId)
            addProperty("myFeeling", myFeeling)
            add("feelings", feelingArray)
        }
        val value = JsonObject().apply {
            addProperty("action", TDSMessageContentSystem.Action.UPDATE_EMOJI_COUNT.value)
            add("customData", customData)
        }
        return gson.toJson(JsonObject().apply {
            addProperty("type", TDSMessageType.SYSTEM.value)
            add("value", value)
        })
    }
}
