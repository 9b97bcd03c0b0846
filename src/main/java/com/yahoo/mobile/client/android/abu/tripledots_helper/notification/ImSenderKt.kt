package com.yahoo.mobile.client.android.abu.tripledots_helper.notification

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONException
import org.json.JSONObject

/**
 * Exact, case-sensitive match on rawValue, so any unrecognised or empty string yields UNKNOWN
 * instead of throwing.
 */
private fun String.toImChannelType() = ImChannelType.values().firstOrNull { it.rawValue == this } ?: ImChannelType.UNKNOWN

/**
 * Returns [ImNotificationMetadata] based on [JSONObject].
 *
 * @throws JSONException if JSON parsing failed.
 */
@Throws(JSONException::class)
fun JSONObject.toImNotificationMetadata(): ImNotificationMetadata {
    // channel_id and channel_type are required and throw JSONException when missing; imSender is
    // optional.
    return ImNotificationMetadata(
        channelId = getString("channel_id"),
        channelType = getString("channel_type").toImChannelType(),
        imSender = optJSONObject("imSender")?.toImSender()
    )
}

/**
 * Returns [ImSender] based on [JSONObject].
 *
 * @throws JSONException if JSON parsing failed.
 */
@Throws(JSONException::class)
private fun JSONObject.toImSender(): ImSender {
    // The sender uses camelCase keys ("channelType") while the outer object uses snake_case
    // ("channel_type").
    return ImSender(
        id = getString("id"),
        nickname = getString("nickname"),
        channelType = getString("channelType").toImChannelType(),
        imageUrl = optStringNullable("imageUrl")
    )
}
