/*
 * Turns a Firebase RemoteMessage's string data map into a NotificationPayload, parsing the
 * JSON-encoded "action", "rmeta", "topic_data" and "metadata" entries with private String
 * extensions. Each parser catches JSONException, reports it through one shared logger lambda, and
 * returns null. A missing or unparsable title, action or rmeta makes the whole conversion return
 * null, while bad topic_data or metadata only leaves that field null.
 */
@file:JvmName("NotificationPayloadKt")

package com.yahoo.mobile.client.android.oldpilot.notification

import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.common.utils.toStringArray
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * ☑️ Kotlin extension function to convert a [RemoteMessage] to a [NotificationPayload]
 */
fun RemoteMessage.toNotificationPayload(): NotificationPayload? {
    val remoteMessage = this
    val data = remoteMessage.data

    // Logs at debug level and captures remoteMessage, so every failure message also carries the
    // raw data map.
    val exceptionLogger: (String, Exception?) -> Unit = { msg, e ->
        Log.d("NotificationPayload", "$msg; data: ${remoteMessage.data}", e)
    }

    val title = data.getOrLog("title", exceptionLogger)
        ?: return null
    val summary: String = data["summary"].orEmpty()
    // "description" wins even when it is empty; "body" is read only when the "description" key is
    // absent, and if both are missing the result is "".
    val description = data["description"] ?: data["body"].orEmpty()

    val action = data["action"]?.toAction(exceptionLogger) ?: return null

    val image = data["image"]
    val topicData = data["topic_data"]?.toTopicData(exceptionLogger)

    val meta = data["rmeta"]?.toMeta(exceptionLogger) ?: return null
    // An empty "metadata" string is skipped before parsing, so it becomes null without logging an
    // error.
    val metadata = data["metadata"]?.takeIf { it.isNotEmpty() }?.toMetadata(exceptionLogger)
    return NotificationPayload(
        title,
        summary,
        description,
        action,
        image,
        topicData,
        meta,
        metadata,
        remoteMessage
    )
}

/**
 * Returns the association's "value" only when its "type" is exactly "guid"; a missing association
 * or any other type gives null.
 */
private fun extractGuidFromMata(json: JSONObject): String? {
    val association = json.optJSONObject("association")
    return if (association != null && association.optStringNullable("type") == "guid") {
        return association.optStringNullable("value")
    } else null
}

/**
 * Only logs; the lookup result, null or not, is returned unchanged.
 */
private fun Map<String, String>.getOrLog(key: String, exceptionLogger: (String, Exception?) -> Unit): String? {
    return this[key].also {
        if (it == null) exceptionLogger("no value for $key", null)
    }
}

/**
 * ☑️ Extract [Action] data from the String
 */
private fun String.toAction(exceptionLogger: (String, Exception?) -> Unit): Action? {
    return try {
        val json = JSONObject(this)

        // getString throws for a missing "topic_id", so the action counts as invalid; missing
        // links become "" and present ones have surrounding whitespace trimmed.
        Action(
            json.getString("topic_id"),
            json.optStringNullable("type"),
            json.optString("deeplink").trim(),
            json.optString("universal_link").trim()
        )

    } catch (e: JSONException) {
        exceptionLogger("invalid action", e)
        null
    }
}

/**
 * ☑️ Extract [Meta] data from the String
 */
private fun String.toMeta(exceptionLogger: (String, Exception?) -> Unit): Meta? {
    return try {
        val json = JSONObject(this)
        val guid = extractGuidFromMata(json)
        // optString yields "" when "nid" or "rid" is absent, so guid is the only field here that
        // can be null.
        Meta(
            json.optString("nid"),
            rivendellId = json.optString("rid"),
            guid = guid
        )
    } catch (e: JSONException) {
        exceptionLogger("invalid meta", e)
        null
    }
}

/**
 * ☑️ Extract [JSONObject] from the String
 */
private fun String.toMetadata(exceptionLogger: (String, Exception?) -> Unit): JSONObject? {
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        exceptionLogger("invalid metadata", e)
        null
    }
}

/**
 * ☑️ Extract [TopicData] data from the String
 */
private fun String.toTopicData(exceptionLogger: (String, Exception?) -> Unit): TopicData? {
    return try {
        val json = JSONObject(this)
        val template = json.getString("template")
        val arguments = json.getJSONObject("args")
        val arrayByKey = mutableMapOf<String, Array<String>>()
        // Every arg value must be a JSON array: {"a":["x","y"]} maps "a" to [x, y], while a
        // non-array value, or a missing template or args, throws and discards the whole topic
        // data.
        val it = arguments.keys()
        while (it.hasNext()) {
            val key = it.next()
            arrayByKey[key] = arguments.getJSONArray(key).toStringArray()
        }
        TopicData(template, arrayByKey)
    } catch (e: JSONException) {
        exceptionLogger("invalid topic_data", e)
        null
    }
}
