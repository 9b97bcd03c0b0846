/*
 * Parses a links JSON object into a PrivacyLinksData holding brand, device locale and a list of
 * PrivacyLinkItem entries, and lets callers look up the dashboard entry. The static from() walks
 * the links array and checks each entry's key, label and url. Each rejected entry is reported
 * through PrivacyLog with an error payload built by buildErrorJson. Only entries that pass every
 * check are kept.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.webkit.URLUtil
import androidx.annotation.RestrictTo
import org.json.JSONException
import org.json.JSONObject

/**
 * Helpers/Converters class for parsing 'links' JSON
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PrivacyLinksData private constructor(val brand: String, val locale: String, val links: List<PrivacyLinkItem>) {

    companion object {
        /**
         * Matched case-insensitively by getDashboardLinkItem, so Dashboard or DASHBOARD also
         * match.
         */
        const val KEY_DASHBOARD = "dashboard"

        /**
         * Rejects null, empty and whitespace-only text and the literal word null in any case, such
         * as NULL.
         */
        private fun isUsable(value: String?): Boolean {
            return !value.isNullOrBlank() && !value.equals("null", ignoreCase = true)
        }

        /**
         * Build error message in a JSON format.  Makes use of JSONObject to
         * escape json chars.
         */
        private fun buildErrorJson(key: String, notFound: Boolean, item: JSONObject): String {
            // The value is either a fixed not-present marker or the entry's own value for key, and
            // the whole offending entry is embedded under privacy_link so the log shows it in
            // context.
            val errorJsonObj = JSONObject(
                    "{\n" +
                            "  \"error\": {\n" +
                            "    \"key\": \"" + key + "\",\n" +
                            "    \"value\": \"" + (if (notFound) "not present in JSON" else item[key]).toString() + "\"\n" +
                            "  },\n" +
                            "  \"privacy_link\": " + item.toString() + "\n" +
                            "}"
            )
            return errorJsonObj.toString().trim()
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun from(context: Context, linksObj: JSONObject?): PrivacyLinksData? {
            // A null input yields null rather than an empty object, while a missing brand or
            // deviceLocale becomes an empty string through optString.
            if (linksObj == null) return null

            val brand = linksObj.optString("brand")
            val deviceLocale = linksObj.optString("deviceLocale")

            // A missing or non-array links field leaves links empty instead of failing.
            val itemsJson = linksObj.optJSONArray("links")
            var links: List<PrivacyLinkItem> = emptyList()
            itemsJson?.let {
                val mutableList = ArrayList<PrivacyLinkItem>()
                val length = itemsJson.length()
                for (i in 0 until length) {
                    // Entries that are not JSON objects are skipped without any log.
                    val item = itemsJson.optJSONObject(i) ?: continue

                    // Local helper so each failure logs the same event name with the current entry
                    // attached.
                    fun logError(key: String, notFound: Boolean) {
                        PrivacyLog.with()
                                .errorMessage(buildErrorJson(key, notFound, item))
                                .logEvent(context, "privacy_links_parse_failure")
                    }

                    var linkObj: String
                    var key: String
                    var label: String
                    // the field being read; a failure is reported against it
                    var field = "key"

                    // getString throws when a field is absent, so field is advanced before each
                    // read. For example, an entry without url ends in the catch with field set to
                    // url and is logged as not present.
                    try {
                        key = item.getString("key")
                        field = "label"
                        label = item.getString("label")
                        field = "url"
                        linkObj = item.getString("url")

                        // Checks run in key, label, url order and stop at the first failure, so
                        // one entry produces at most one log.
                        if (!isUsable(key)) {
                            logError("key", false)
                            continue
                        }
                        if (!isUsable(label)) {
                            logError("label", false)
                            continue
                        }
                        if (!isUsable(linkObj)) {
                            // Unlike the key and label failures, this one also passes the raw url
                            // through uri().
                            PrivacyLog.with()
                                    .uri(linkObj)
                                    .errorMessage(buildErrorJson("url", false, item))
                                    .logEvent(context, "privacy_links_parse_failure")
                            continue
                        }
                        val linkStr = linkObj.lowercase()
                        if (!URLUtil.isValidUrl(linkStr)) {
                            PrivacyLog.with()
                                    .uri(linkObj)
                                    .errorMessage(buildErrorJson("url", false, item))
                                    .logEvent(context, "privacy_links_parse_failure")
                            continue
                        }

                        // optString gives an empty string when subLabel is absent, and isUsable
                        // then turns that into null.
                        var subLabel: String? = item.optString("subLabel")
                        subLabel = if (isUsable(subLabel)) {
                            subLabel
                        } else null

                        val iconUrl: String
                        iconUrl = item.optString("iconUrl") //could be ""

                        // Absent flags default to false.
                        val requiresDeviceSession = item.optBoolean("requireDeviceSessionId")
                        val requiresDeviceVerifier = item.optBoolean("requireDeviceVerifier")

                        val linkItem = PrivacyLinkItem(key, label, subLabel, linkObj, iconUrl, requiresDeviceSession, requiresDeviceVerifier)
                        mutableList.add(linkItem)
                    } catch (ex: Exception) {
                        // Any exception is logged as not present against the field last being
                        // read, and the entry is dropped while the loop continues.
                        logError(field, true)
                    }
                }
                // Exposed as a read-only List.
                links = mutableList.toList()
            }
            return PrivacyLinksData(brand, deviceLocale, links)
        }
    }

    /**
     * One validated link: subLabel is null when absent, while iconUrl may be an empty string.
     */
    data class PrivacyLinkItem(
            val key: String,
            val label: String,
            val subLabel: String?,
            val url: String,
            val iconUrl: String?,
            val requiresDeviceSession: Boolean = false,
            val requiresDeviceVerifier: Boolean = false)

    /**
     * Returns the first entry whose key is dashboard in any case. When localeCheck is true and
     * this data's locale differs from Identifiers.locale (compared case-insensitively), it returns
     * null at once instead of searching further. False or null skips that check.
     */
    fun getDashboardLinkItem(localeCheck: Boolean? = false): PrivacyLinkItem? {
        if (links.isEmpty()) return null

        for (item in links) {
            if (item.key.equals(KEY_DASHBOARD, true)) {
                if (localeCheck == true && !locale.equals(Identifiers.locale, true)) {
                    return null
                }
                return item
            }
        }
        return null
    }
}
