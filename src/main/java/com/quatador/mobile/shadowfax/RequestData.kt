package com.quatador.mobile.shadowfax

import androidx.annotation.VisibleForTesting
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import org.json.JSONArray
import org.json.JSONObject

class RequestData private constructor() {
    @VisibleForTesting
    data class Association(
        var operation: String = "",
        var useGuidAsValue: Boolean = false,
        var type: String? = null,
        var value: String? = null,
        var attributes: JsonObject? = null
    )

    class Registration {
        @SerializedName(value = "app")
        @JvmField
        var app: DeviceIdentifiers.AppInfo? = null

        @SerializedName(value = "deviceIds")
        @JvmField
        var deviceIds: DeviceIdentifiers.DeviceIds? = null

        @SerializedName(value = "deviceInfo")
        @JvmField
        var deviceInfo: DeviceIdentifiers.DeviceInfo? = null

        @SerializedName(value = "os")
        @JvmField
        var os: DeviceIdentifiers.OsInfo? = null

        @SerializedName(value = "pushInfo")
        @JvmField
        var pushInfo: PushInfo? = null
    }

    class PushInfo {
        @SerializedName(value = "pushService")
        @JvmField
        var pushService: String? = null

        @SerializedName(value = "pushToken")
        @JvmField
        var pushToken: String? = null

        @SerializedName(value = "appNotificationEnabled")
        @JvmField
        var appNotificationEnabled: Boolean = false

        @SerializedName(value = "osNotificationEnabled")
        @JvmField
        var osNotificationEnabled: Boolean = false
    }

    class Subscription constructor() {
        @JvmField
        var associationJson: JSONObject? = null

        @JvmField
        var subscribeTags: JSONArray? = null

        @JvmField
        var unsubscribeTags: JSONArray? = null

        /**
         * Serializes only the non-empty sections into one JSON object string.
         */
        fun toJson(): String {
            val json = JSONObject()
            // need to check the length of array before adding subscription payload
            associationJson?.takeIf { it.length() > 0 }?.let { ShadowfaxUtil.addKeyToJson(json, KEY_ASSOCIATION, associationJson) }
            // Same rule as the association: an empty subscribe array is omitted rather than sent
            // as [].
            subscribeTags?.takeIf { it.length() > 0 }?.let { ShadowfaxUtil.addKeyToJson(json, KEY_SUBSCRIBE, subscribeTags) }
            // Same rule again: an empty unsubscribe array is omitted rather than sent as [].
            unsubscribeTags?.takeIf { it.length() > 0 }?.let { ShadowfaxUtil.addKeyToJson(json, KEY_UNSUBSCRIBE, unsubscribeTags) }

            return json.toString()
        }

        companion object {
            /**
             * Key of association in rest api
             */
            const val KEY_ASSOCIATION = "association"

            /**
             * Key of subscribe in rest api
             */
            const val KEY_SUBSCRIBE = "subscribe"

            /**
             * Key of unsubscribe in rest api
             */
            const val KEY_UNSUBSCRIBE = "unsubscribe"

            /**
             * Key of Association's Guid property
             */
            const val KEY_ASSOCIATION_USE_GUID_AS_VALUE = "useGuidAsValue"

            /**
             * Key of Association Key's Type property
             */
            const val KEY_ASSOCIATION_KEY_TYPE = "type"

            /**
             * Key of Association Key's Value property
             */
            const val KEY_ASSOCIATION_KEY_VALUE = "value"

            /**
             * Build the JSONObject for association including GUID-key property
             *
             * @param useGuidAsValue whether or not use GUID as Value
             * @return Association JSONObject
             */
            fun createRawAssociation(useGuidAsValue: Boolean, type: String?, value: String?): JSONObject {
                // The three keys are always written, even when type or value is null.
                val associationBody = JSONObject()
                ShadowfaxUtil.addKeyToJson(associationBody, KEY_ASSOCIATION_USE_GUID_AS_VALUE, useGuidAsValue)
                ShadowfaxUtil.addKeyToJson(associationBody, KEY_ASSOCIATION_KEY_TYPE, type)
                ShadowfaxUtil.addKeyToJson(associationBody, KEY_ASSOCIATION_KEY_VALUE, value)
                return associationBody
            }

            /**
             * Build the JSONObject for authentication payload with Cookie and ATT
             *
             * @return Association JSONObject
             */
            fun createAccessTokenAndCookieAssocationBody(): JSONObject {
                val associationBody = JSONObject()
                // Only useGuidAsValue is set; type and value are left out of this body.
                ShadowfaxUtil.addKeyToJson(associationBody, KEY_ASSOCIATION_USE_GUID_AS_VALUE, true)
                return associationBody
            }

            /**
             * Build the JSONObject for association payload with arbitrary key-value pair
             *
             * @return Association JSONObject
             */
            fun createKeyValueAssocation(type: String?, value: String?): JSONObject {
                // Fixes useGuidAsValue to false, so the given type and value are what the
                // association carries.
                return createRawAssociation(false, type, value)
            }
        }
    }

    class GetSubscriptions {
        /**
         * Set this before calling toJson; it is the only content of the request.
         */
        var associationJson: JSONObject? = null

        fun toJson(): String {
            val json = JSONObject()
            // only the association json is sent in getSubscriptions
            ShadowfaxUtil.addKeyToJson(json, KEY_ASSOCIATION, associationJson)
            return json.toString()
        }

        companion object {
            /**
             * Key of association in rest api
             */
            const val KEY_ASSOCIATION = "association"
        }
    }
}
