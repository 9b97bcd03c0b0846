/*
 * Turns a silent push JSON payload into an object that holds the value at auth_info.guid.
 */
package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

/**
 * holds the GUID carried in the auth_info section of a silent push notification
 */
class SilentPushWithGUIDNotificationInfo {
    var guid: String? = null
        private set

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJsonObject(obj: JSONObject): SilentPushWithGUIDNotificationInfo {
            // The setter of guid is private, so this factory is the only code that sets it.
            val silentPushWithGUIDNotificationInfo = SilentPushWithGUIDNotificationInfo()
            // getJSONObject and getString throw JSONException when auth_info or guid is missing.
            silentPushWithGUIDNotificationInfo.guid =
                obj.getJSONObject("auth_info").getString("guid")
            return silentPushWithGUIDNotificationInfo
        }
    }
}
