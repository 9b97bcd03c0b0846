/*
 * Parses a legal-links JSON reply into nullable string fields that only fromJsonObject can set. It
 * reads the links object inside response. utos and privacy are read straight from links, and link
 * and description pairs come from the privacyDashboard and manageSellInfo objects.
 */
package com.quatador.mobile.privacy

import org.json.JSONException
import org.json.JSONObject

// a wrapper class for legal-api's response
class LegalLinksResponse {
    /**
     * These four fields stay null when their JSON object is absent; utos and privacy are filled on
     * every successful parse.
     */
    var privacyDashboardLink: String? = null
        private set
    var privacyDashboardDescription: String? = null
        private set
    var manageSellInfoLink: String? = null
        private set
    var manageSellInfoDescription: String? = null
        private set
    var utos:String? = null
        private set
    var privacy:String? = null
        private set

    companion object {
        private const val KEY_RESPONSE = "response"
        private const val KEY_LINKS = "links"
        private const val KEY_PRIVACY_DASHBOARD = "privacyDashboard"
        private const val KEY_MANAGE_SELL_INFO = "manageSellInfo"
        private const val KEY_LINK = "link"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_UTOS = "utos"
        private const val KEY_PRIVACY = "privacy"

        /**
         * create LegalLinksResponse object from json response
         *
         * @param jsonObject - JSONObject holding the legal links response
         * @return LegalLinksResponse object, or null if there are no links
         */
        @Throws(JSONException::class)
        fun fromJsonObject(jsonObject: JSONObject?): LegalLinksResponse? {
            // A null argument or a response without links gives null, but a missing response
            // object makes getJSONObject throw JSONException.
            if (jsonObject == null || !jsonObject.getJSONObject(KEY_RESPONSE).has(KEY_LINKS)
            ) {
                return null
            }

            val jsonResponse = jsonObject.getJSONObject(KEY_RESPONSE)
            val legalLinksResponse = LegalLinksResponse()
            val jsonLinks = jsonResponse.getJSONObject(KEY_LINKS)
            val jsonPrivacyDashboard = jsonLinks.optJSONObject(KEY_PRIVACY_DASHBOARD)
            val jsonManageSellInfo = jsonLinks.optJSONObject(KEY_MANAGE_SELL_INFO)
            // optString gives an empty string for a missing key, so utos and privacy are never
            // null after parsing. Example: links holding only utos = u gives utos u, privacy
            // empty, and all four dashboard and sell-info fields null.
            val utos = jsonLinks.optString(KEY_UTOS)
            val privacy = jsonLinks.optString(KEY_PRIVACY)

            legalLinksResponse.utos = utos
            legalLinksResponse.privacy = privacy

            // Within a present object, a missing link or description also becomes an empty string
            // rather than null.
            if (jsonPrivacyDashboard != null) {
                legalLinksResponse.privacyDashboardLink = jsonPrivacyDashboard.optString(
                        KEY_LINK
                )
                legalLinksResponse.privacyDashboardDescription = jsonPrivacyDashboard.optString(
                        KEY_DESCRIPTION
                )
            }
            if (jsonManageSellInfo != null) {
                legalLinksResponse.manageSellInfoLink = jsonManageSellInfo.optString(
                        KEY_LINK
                )
                legalLinksResponse.manageSellInfoDescription = jsonManageSellInfo.optString(
                        KEY_DESCRIPTION
                )
            }
            return legalLinksResponse
        }
    }
}
