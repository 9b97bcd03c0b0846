/*
 * Groups stateless helpers for the SDK: checking manifest metadata and Google Play Services,
 * reading and writing two SharedPreferences files, validating cookies and converting them between
 * JSON and header text, packing string lists into one delimited string, matching URL hosts against
 * an allow list, and decoding a JWT payload. None of the nested objects keeps fields of its own;
 * the only shared state is in the preference files, which are always reached through the same
 * open-by-name getters. The cookie validator and the allow list both read the login host or the
 * remote configuration at call time, so their results follow any change there without caching.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.net.HttpCookie
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Utility helper methods
 */
internal object Utils {

    /**
     * To check whether an application is configured for App links
     * Checks if the metadata info is available
     * A valid identifier is phoenix_oath_idp_top_level_domain
     */
    @JvmStatic
    fun isAppLinksConfigured(context: Context): Boolean {
        // A null metadata bundle, a missing key or an empty string all fall through to false, so
        // only a non-empty domain value counts as configured.
        GlobalUtils.ApplicationInfoUtils.getApplicationMetaData(context)?.let { metaData ->
            metaData.getString("phoenix_oath_idp_top_level_domain")?.takeIf(CharSequence::isNotEmpty)?.let {
                // Because let is inline, this return exits isAppLinksConfigured itself rather than
                // only the lambda.
                return true
            }
        }
        return false
    }

    /**
     * Helper method to check if Google Play Services are available on the device.
     * @return true if it is available and is of a compatible version, false otherwise.
     */
    fun isGooglePlayAvailable(context: Context): Boolean =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * Backs two separate stores: the SDK's own "phoenix_preferences" file and a file named after
     * the host app's package, so the same key in each holds an independent value.
     */
    object SharedPreferenceUtils {

        const val KEY_SHOW_MANAGE_ACCOUNTS_ONBOARDING = "show_manage_accounts_onboarding"

        const val KEY_PREF_APP_BACKGROUND_TIME = "app_background_time"

        const val KEY_PREF_APP_LOCK_INTERVAL = "app_lock_interval"

        const val KEY_PREF_APP_LOCK = "app_lock"

        const val KEY_PREF_ACCOUNT_LOCK = "account_lock"

        const val KEY_CAMERA_PERMISSION_GRANTED = "camera_permission_granted"

        const val KEY_PREF_FS_COOKIE_IN_ASDK = "fsc"

        const val KEY_ANDROID_SYSTEM_VERSION = "android_system_version"

        const val KEY_PHOENIX_VERSION = "phoenix_version"

        const val KEY_DEVICE_NAME = "device_name"

        const val KEY_PREF_LAST_RECEIVED_PUSH_TOKEN = "last_received_push_token"

        const val KEY_PUSH_ENABLED = "push_enabled"

        const val KEY_AUTHENTICATOR_PACKAGE = "phx_authenticator"

        const val KEY_TOOL_TIP_WINDOW_PREFIX = "YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow"

        const val MESSAGE_CACHED_PREF_NAME = "phoenixsdk_push_message_dedup"

        const val KEY_IDENTITY_NOTIFICATION_MESSAGE_CACHE_PREFIX = "phoenix_sdk_push_message_unique_id_list_"

        const val KEY_PREF_DCR_KEY_ROTATION_TIMESTAMP = "dcr_key_rotation_time"

        const val KEY_DCR_LAST_FAILED_TIMESTAMP = "dcr_last_failed_time"

        const val KEY_DCR_CLIENT_ID = "dcr_client_id"

        const val KEY_DCR_MAT = "dcr_mat"

        internal const val KEY_CONSENT_REFRESH_PERIODIC_JOB_PREVIOUS_INTERVAL_IN_HOURS =
                "consent_refresh_periodic_job_previous_interval_in_hours"

        /**
         * Every Phoenix getter and setter below goes through this call; Android caches the
         * SharedPreferences instance per file name, so calling it repeatedly reuses one in-memory
         * map.
         */
        @JvmStatic
        fun getPhoenixSharedPreference(context: Context): SharedPreferences =
                context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE)

        /**
         * Here it will delete both the key and saved value for the key
         */
        @JvmStatic
        fun clearPhoenixSharedPreference(context: Context, key: String) =
                getPhoenixSharedPreference(context).edit().remove(key).apply()

        /**
         * The file name comes from context.packageName, so this store belongs to the host app and
         * can hold keys the app itself writes.
         */
        fun getAppSharedPreference(context: Context): SharedPreferences =
                context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

        fun getIntFromPhoenixSharedPreference(context: Context, key: String, defaultValue: Int): Int =
                getPhoenixSharedPreference(context)
                        .getInt(key, defaultValue)

        /**
         * A missing key yields "", so callers cannot tell an absent entry from a stored empty
         * string; the elvis keeps the non-null return type.
         */
        @JvmStatic
        fun getStringFromPhoenixSharedPreference(context: Context, key: String): String =
                getPhoenixSharedPreference(context)
                        .getString(key, "") ?: ""

        /**
         * Returns a nullable type, but the "" default means a missing key still comes back as "".
         */
        @JvmStatic
        fun getStringFromAppSharedPreference(context: Context, key: String): String? =
                getAppSharedPreference(context)
                        .getString(key, "")

        @JvmStatic
        fun getBooleanFromPhoenixSharedPreference(context: Context, key: String, defaultValue: Boolean): Boolean =
                getPhoenixSharedPreference(context)
                        .getBoolean(key, defaultValue)

        @JvmStatic
        fun getBooleanFromAppSharedPreference(context: Context, key: String, defaultValue: Boolean): Boolean =
                getAppSharedPreference(context)
                        .getBoolean(key, defaultValue)

        @JvmStatic
        fun getLongFromPhoenixSharedPreference(context: Context, key: String, defaultValue: Long): Long =
                getPhoenixSharedPreference(context)
                        .getLong(key, defaultValue)

        @JvmStatic
        fun getLongFromAppSharedPreference(context: Context, key: String, defaultValue: Long): Long =
                getAppSharedPreference(context)
                        .getLong(key, defaultValue)

        /**
         * Writes use apply(), which updates the in-memory map at once and commits to disk in the
         * background, so a read straight after sees the new value even before the file is written.
         */
        fun putIntToPhoenixSharedPreference(context: Context, key: String, value: Int) =
                getPhoenixSharedPreference(context).edit().putInt(key, value).apply()

        @JvmStatic
        fun putStringToPhoenixSharedPreference(context: Context, key: String, value: String) =
                getPhoenixSharedPreference(context).edit().putString(key, value).apply()

        @JvmStatic
        fun putStringToAppSharedPreference(context: Context, key: String, value: String) =
                getAppSharedPreference(context).edit().putString(key, value).apply()

        @JvmStatic
        fun putBooleanToPhoenixSharedPreference(context: Context, key: String, value: Boolean) =
                getPhoenixSharedPreference(context).edit().putBoolean(key, value).apply()

        @JvmStatic
        fun putBooleanToAppSharedPreference(context: Context, key: String, value: Boolean) =
                getAppSharedPreference(context).edit().putBoolean(key, value).apply()

        @JvmStatic
        fun putLongToPhoenixSharedPreference(context: Context, key: String, value: Long) =
                getPhoenixSharedPreference(context).edit().putLong(key, value).apply()

        @JvmStatic
        fun putLongToAppSharedPreference(context: Context, key: String, value: Long) =
                getAppSharedPreference(context).edit().putLong(key, value).apply()

        /**
         * Acts only when the device is secure yet device credentials are unsupported; then it
         * turns off both account lock and app lock and sets the lock interval to the one-minute
         * value. Each put is its own edit, so the three changes are not applied as one atomic
         * batch.
         */
        @JvmStatic
        fun resetSecuritySharedPreferenceIfRequired(appContext: Context) {
            if (AppLockHelper.getInstance().isDeviceSecure(appContext)) {
                if (!AppLockHelper.getInstance().isDeviceCredentialSupported(appContext)) {
                    putBooleanToPhoenixSharedPreference(appContext, KEY_PREF_ACCOUNT_LOCK, false)
                    putBooleanToPhoenixSharedPreference(appContext, KEY_PREF_APP_LOCK, false)
                    putLongToPhoenixSharedPreference(appContext, KEY_PREF_APP_LOCK_INTERVAL, TimeoutIntervals.ONE_MINUTE.value())
                }
            }
        }
    }

    /**
     * Cookie related utility methods
     */
    object CookieUtils {
        /**
         * @return whether the cookie name and domain is in expected format and it's parsable
         */
        @JvmStatic
        fun isValidCookie(appContext: Context, cookieName: String, cookieString: String?): Boolean {
            // Checks run cheapest first: blank name, blank string, parse failure, cookie count,
            // name mismatch, then domain against the login host; the first failing check returns
            // false.
            if (cookieName.isBlank()) {
                return false
            }
            if (cookieString.isNullOrBlank()) {
                return false
            }

            var oneCookieList = listOf<HttpCookie>()
            try {
                // HttpCookie.parse throws IllegalArgumentException on malformed input and may
                // return several cookies for a header-style string, which the size check below
                // rejects.
                oneCookieList = HttpCookie.parse(cookieString)
            } catch (exception: Exception) {
                GlobalUtils.Log.e("Utils", "isValidCookie: cookie string is not parsable", exception)
                return false
            }
            // only accept a single cookie at one time
            if (oneCookieList.size != 1) {
                return false
            }

            val cookie: HttpCookie = oneCookieList[0]
            if (cookieName != cookie.name) {
                return false
            }
            // A cookie with no domain is accepted. For login host "login.example.org", domain
            // ".example.org" passes via endsWith, ".login.example.org" passes once its leading dot
            // is removed, and "other.org" fails both tests.
            val domain = cookie.domain
            val loginHost = AuthConfig.getLoginHost(appContext)
            if (!domain.isNullOrBlank()) {
                if (!loginHost.endsWith(domain)
                        && loginHost != domain.removePrefix(".")) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun formatCookieListToString(cookieList: List<HttpCookie>): String {
            // Each cookie becomes name=value followed by a semicolon with no spaces, so [a=1, b=2]
            // gives "a=1;b=2;" and an empty list gives "".
            var formattedCookies = ""
            cookieList.forEach { cookie ->
                formattedCookies = "$formattedCookies${cookie.name}=${cookie.value};"
            }
            return formattedCookies
        }

        /**
         * @return the "name=value" string of the cookie with the searched name, or an empty string
         */
        @JvmStatic
        fun findCookieStringFromJsonByName(jsonCookiesString: String, searchedCookieName: String): String {
            // Expects a JSON array of objects carrying "name" and "value"; the first matching
            // entry wins, and any parse error or missing field returns "", the same as not found.
            try {
                val cookiesJSONArray = JSONArray(jsonCookiesString)
                for (i in 0 until cookiesJSONArray.length()) {
                    val cookieJSONObject = cookiesJSONArray.getJSONObject(i)
                    val name = cookieJSONObject.getString("name")
                    if (searchedCookieName == name) {
                        return "$name=${cookieJSONObject.getString("value")}"
                    }
                }
                return ""
            } catch (exception: Exception) {
                GlobalUtils.Log.e("Utils", "findCookieStringFromJsonByName: There is exception when parsing cookies")
                return ""
            }
        }

        @JvmStatic
        fun parseJsonToCookieList(cookiesString: String): List<HttpCookie> {
            // Exceptions are caught so that the list built up to the failing element is returned
            // instead of an error; the skip flag on AuthManager is read again for every element.
            val cookieList: MutableList<HttpCookie> = ArrayList()
            try {
                val cookiesJSONArray = JSONArray(cookiesString)
                for (i in 0 until cookiesJSONArray.length()) {
                    val cookieJSONObject = cookiesJSONArray.getJSONObject(i)
                    val name = cookieJSONObject.getString("name")
                    // B and BX cookies are left out while the flag is set
                    if ((name != "B" && name != "BX") || !AuthManager.skipBCookies) {
                        val cookie: HttpCookie = HttpCookie.parse("$name=${cookieJSONObject.getString("value")}")[0]
                        if (!cookie.domain.isNullOrBlank()) {
                            cookieList.add(cookie)
                        }
                    }
                }
                return cookieList
            } catch (exception: Exception) {
                GlobalUtils.Log.e("Utils", "parseJsonToCookieList: There is exception when parsing cookies")
                return cookieList
            }
        }
    }

    object SerializeUtils {
        /**
         * Values are joined with this control character, so a value that itself contains it would
         * be split into several entries by deserialize.
         */
        private const val DEFAULT_DELIMITER = "\u0002"

        /**
         * ["a", "b"] becomes "a", the delimiter, then "b"; an empty list becomes "".
         */
        @JvmStatic
        fun serialize(values: List<String>) =
            values.joinToString(separator = DEFAULT_DELIMITER).ifEmpty { "" }

        /**
         * Null input gives an empty list and blank segments are dropped, so ["a", "", "b"] comes
         * back as ["a", "b"] and a lone empty string comes back as an empty list.
         */
        @JvmStatic
        fun deserialize(input: String?) =
            input?.split(DEFAULT_DELIMITER)?.filterNot { it.isBlank() } ?: emptyList()
    }

    object NetworkUtils {

        @JvmStatic
        fun isHostInAllowList(context: Context, urlString: String): Boolean {
            val host = Uri.parse(urlString).host ?: ""

            // 1. Phoenix hardcoded allow list
            val hostsAllowList = setOf(".yahoo.com", ".aol.com", ".quatador.com")

            // 2. get the webViewHostsAllowList from remote config
            val manager = PhoenixRemoteConfigManager.getInstance(context)
            // When no remote configuration is loaded, or it has no "webViewHostsAllowList" array,
            // only the three hardcoded suffixes are checked.
            val remoteConfigHostsAllowList: ArrayList<String> = ArrayList()
            manager.configuration?.let { phoenixRemoteConfig ->
                val webViewHostsAllowListJSONArray: JSONArray? = phoenixRemoteConfig.optJSONArray("webViewHostsAllowList")
                if (webViewHostsAllowListJSONArray != null) {
                    for (i in 0 until webViewHostsAllowListJSONArray.length()) {
                        remoteConfigHostsAllowList.add(webViewHostsAllowListJSONArray.optString(i))
                    }
                }
            }

            // 3. combine the list.
            val finalAllowList = hostsAllowList.union(remoteConfigHostsAllowList)

            // 4. return if the host is in the finalAllowList.
            return finalAllowList.filter { allowedHost ->
                host.endsWith(allowedHost)
            }.isNotEmpty()
        }
    }

    object JwtUtils {

        /**
         * Extracts the payload straight from the encoded JWT and returns it as a JsonObject
         * @param jwt encoded-jwt in the format "header.payload.signature"
         * @return jwt payload in the form of a JsonObject
         */
        @JvmStatic
        @Throws(IllegalArgumentException::class, JSONException::class)
        fun getClaimPayloadAsJsonFromJwt(jwt: String): JSONObject {
            // Only the middle segment is decoded; the header and signature are split off but never
            // read.
            if (jwt.isBlank()) {
                throw IllegalArgumentException("Empty argument")
            }

            // Split at each "."
            val parts: List<String> = jwt.split(".")
            // "a.b" has two parts and is rejected here, while "a..c" passes with an empty payload
            // that then fails in the JSONObject constructor with JSONException.
            if (parts.size != 3) {
                throw IllegalArgumentException("Invalid data format, not a JWT header.payload.signature string")
            }

            // URL_SAFE decoding expects '-' and '_' in place of '+' and '/', as JWT segments use;
            // input that is not valid Base64 makes decode throw IllegalArgumentException.
            val payload: ByteArray = Base64.decode(parts[1], Base64.URL_SAFE)
            val decodedPayload = String(payload, StandardCharsets.UTF_8)
            // JSONException is thrown when the decoded text is not a JSON object, matching the
            // @Throws declaration so Java callers must handle it.
            return JSONObject(decodedPayload)
        }
    }
}
