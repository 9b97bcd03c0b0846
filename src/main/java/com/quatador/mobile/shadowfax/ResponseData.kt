/*
 * Holds REST response payloads. The subscription and association responses keep the raw body
 * string and parse a named top-level array only when asked. The registration response is a
 * Gson-mapped holder for the returned id. Because the outer constructor is private, only the
 * nested classes are ever instantiated.
 */
package com.quatador.mobile.shadowfax

import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ResponseData private constructor() {
    class GetSubscriptionsResponse(@field:SerializedName(value = "responseString") val responseString: String) {
        @Throws(JSONException::class)
        fun getSubscriptions(): JSONArray {
            // Parses the whole string again on each call, and throws JSONException if the body is
            // not an object or has no subscriptions array.
            return JSONObject(responseString).getJSONArray(KEY_SUBSCRIPTIONS)
        }

        companion object {
            /**
             * Key of subscriptions in rest data response
             */
            const val KEY_SUBSCRIPTIONS = "subscriptions"
        }
    }

    class GetAssociationsResponse(@field:SerializedName(value = "responseString") val responseString: String) {
        @Throws(JSONException::class)
        fun getAssociations(): JSONArray {
            return JSONObject(responseString).getJSONArray(KEY_ASSOCIATIONS)
        }

        companion object {
            /**
             * Key of Associations in rest data response
             */
            const val KEY_ASSOCIATIONS = "associations"
        }
    }

    class RegistrationResponse {
        @SerializedName(value = "registrationId")
        var registrationId: String? = null
    }
}
