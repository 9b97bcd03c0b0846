/*
 * Parcelable rich content pairing a type string with its decoded content, plus a parser that
 * builds it from JSON. The parser reads "type" and "value", looks up the model class for that
 * type, and has Gson decode the value into it.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSRichContent(
    var type: String?,
    var content: TDSMessageContent?
) : Parcelable {

    companion object {

        private const val TAG = "TDSRichContent"

        fun convertRichContent(jsonObject: JsonObject?): TDSRichContent {
            // fallback to unsupported
            val fallbackContent = TDSRichContent(null, TDSMessageContentUnsupported())

            return runCatching {
                // A missing type or value returns the unsupported fallback at once, without
                // logging.
                val type: String = jsonObject?.get("type")?.asString ?: return@runCatching fallbackContent
                val value: JsonObject = jsonObject["value"]?.asJsonObject ?: return@runCatching fallbackContent

                val modelClass: Class<out TDSMessageContent> =
                    TDSMessageType.getModelClass(type)
                        ?: error("Unsupported type: $type")

                val content = GsonUtils.gson.fromJson(value, modelClass)
                TDSRichContent(type, content)
            }.getOrElse {
                TDSLog.e(TAG, it.getStackTraceString())
                fallbackContent
            }
        }
    }
}
