/*
 * Builds login URIs and form-encoded request bodies that carry a shared set of app and locale
 * parameters. The companion's static helpers write app id, app version, source, SDK version, intl
 * and language into a caller's map, then encode that map with Uri.Builder. The instance methods
 * add to the held Uri.Builder: Builder and WebViewBuilder both run appendMandatoryQueryParameters,
 * which adds an optional debug bucket, the same app fields, a base64 device id and a
 * push-notification flag. WebViewBuilder then adds the embedded flag and a theme value, and
 * IntlLang turns the default Locale into the intl and language values that both paths use.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.preference.PreferenceManager
import android.util.TypedValue
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationManagerCompat
import com.quatador.mobile.platform.phoenix.utils.R
import java.util.Locale

/**
 * Each builder method appends to this same builder and stores it back, so parameters pile up if a
 * method is called more than once on one instance.
 */
internal class BaseUri(private var uriBuilder: Uri.Builder) {

    companion object {
        const val TAG = "BaseUri"
        const val DOMAIN_LOGIN_YAHOO_COM = "https://login.sso.example"
        const val HTTPS = "https"
        const val COLON_DOUBLE_SLASH = "://"
        const val QUERY_PARAM_KEY_ASDK_EMBEDDED = ".asdk_embedded"
        const val QUERY_PARAM_KEY_ASDK_EMBEDDED_VALUE = "1"
        const val QUERY_PARAM_KEY_WEBVIEW = "webview"
        const val QUERY_PARAM_VAL_WEBVIEW = "1"
        const val DEVICE_THEME_PREFIX = "device_"
        const val QUERY_PARAM_KEY_BUCKET = ".bucket"
        const val QUERY_PARAM_KEY_LANG = "language"

        // Used as the default query parameter src.
        const val QUERY_PARAM_VAL_SRC_SDK_ANDROID_PHNX = "androidphnx"

        const val QUERY_PARAM_KEY_THEME = "theme"
        const val QUERY_PARAM_KEY_INTL = "intl"
        const val QUERY_PARAM_KEY_DATA = "data"
        const val QUERY_PARAM_KEY_DONE = "done"

        const val ATTE_QUERY_PARAM_KEY_DEVICE_ID = "deviceId"
        const val ATTE_QUERY_PARAM_KEY_APP_VERSION = "appVersion"
        const val ATTE_QUERY_PARAM_KEY_APP_ID = "appId"
        const val ATTE_QUERY_PARAM_KEY_SDK_VERSION = "sdkVersion"

        const val QUERY_PARAM_KEY_PARTNER_CLIENT_ID = "partner_client_id"
        const val QUERY_PARAM_KEY_CLIENT_ID = "client_id"
        const val QUERY_PARAM_KEY_CLIENT_ASSERTION = "client_assertion"
        const val QUERY_PARAM_KEY_CLIENT_ASSERTION_TYPE = "client_assertion_type"
        const val QUERY_PARAM_KEY_RESPONSE_TYPE = "response_type"
        const val QUERY_PARAM_KEY_NONCE = "nonce"
        const val QUERY_PARAM_KEY_CODE_CHALLENGE = "code_challenge"
        const val QUERY_PARAM_KEY_CODE_CHALLENGE_METHOD = "code_challenge_method"
        const val QUERY_PARAM_KEY_PARTNER_SCOPE = "partner_scope"
        const val QUERY_PARAM_KEY_PARTNER_REDIRECT_URL = "partner_redirect_uri"
        const val QUERY_PARAM_KEY_PARTNER_CODE = "partner_code"
        const val QUERY_PARAM_VAL_NOTIFICATION_ENABLE_STATUS_ENABLE = 1
        const val QUERY_PARAM_VAL_NOTIFICATION_ENABLE_STATUS_DISABLE = 0
        const val QUERY_PARAM_KEY_CHANNEL_VALUE_PUSH = "push"
        const val QUERY_PARAM_KEY_CHANNEL_VALUE_COMET = "comet"
        const val QUERY_PARAM_VALUE_PARTNER_RESPONSE_TYPE = "partner_code"

        const val HEADER_KEY_SDK_DEVICE_ID = "sdk-device-id"
        const val HEADER_KEY_SDK_DEVICE_SECRET = "sdk-device-secret"
        const val QUERY_PARAM_KEY_SDK_DEVICE_ID = "sdk-device-id"

        @JvmStatic
        fun getFormUrlEncodedRequestBody(context: Context, requestParams: MutableMap<String, String>): String {
            appendQueryParameters(context, requestParams)
            return getFormUrlEncodedRequestBody(requestParams)
        }

        @JvmStatic
        fun getFormUrlEncodedRequestBody(requestParams: Map<String, String>): String {
            val builder = Uri.Builder()
            // Map iteration order sets the parameter order, and Uri.Builder percent-encodes each
            // key and value.
            requestParams.forEach { (key: String, value: String) -> builder.appendQueryParameter(key, value) }
            val encodedQuery = builder.build().encodedQuery
            // With no appended parameters the encoded query is null, so an empty map yields an
            // empty string.
            return if (encodedQuery != null) {
                encodedQuery
            } else {
                ""
            }
        }

        @JvmStatic
        fun appendQueryParameters(context: Context, requestParams: MutableMap<String, String>) {
            requestParams["appid"] = context.packageName
            requestParams["appsrcv"] = getAppVersion(context)
            requestParams["src"] = QUERY_PARAM_VAL_SRC_SDK_ANDROID_PHNX
            requestParams["srcv"] = "8.49.2"
            requestParams[QUERY_PARAM_KEY_INTL] = IntlLang.getIntlLang(Locale.getDefault()).lowerCaseIntl
            requestParams[QUERY_PARAM_KEY_LANG] = IntlLang.getIntlLang(Locale.getDefault()).lang
        }

        /**
         * Returns an empty string rather than throwing when the package info cannot be read.
         */
        fun getAppVersion(context: Context): String {
            try {
                return context.packageManager
                        .getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                GlobalUtils.Log.e(TAG, "getAppVersion(): Package name not found")
            } catch (e: Exception) {
                GlobalUtils.Log.e(TAG, "getAppVersion(): Exception while getting package info", e)
            }
            return ""
        }

        /**
         * idpAuthority is a format pattern whose placeholder takes the configured top-level
         * domain, so "login.%s" with "example" gives "login.example"; a blank domain gives an
         * empty string instead of a half-built authority.
         */
        fun getDefaultIdpAuthority(context: Context, idpAuthority: String) : String {
            var topLevelDomain = GlobalUtils.ApplicationInfoUtils.getConfiguredTopLevelDomain(
                    context, "phoenix_oath_idp_top_level_domain",
                    GlobalUtils.ApplicationInfoUtils.RESOURCE_KEY_TOP_LEVEL_DOMAIN
            )
            return if (topLevelDomain.isNotBlank()) {
                String.format(Locale.US, idpAuthority, topLevelDomain)
            } else {
                ""
            }
        }
    }

    /**
     * The first constructor argument is the intl value; callers read it only in lowercase through
     * lowerCaseIntl.
     */
    internal class IntlLang private constructor(private val intl: String, val lang: String) {

        val lowerCaseIntl: String
            get() = intl.lowercase(Locale.ROOT)

        internal companion object {

            // Keyed by the language-COUNTRY tag before Chinese script conversion; a hit replaces
            // the intl value, so en-GB gives intl "uk" while lang stays "en-GB".
            private val local_overrides: Map<String, String> = mapOf(
                Pair("ar-JO", "xa"),
                Pair("en-GB", "uk"),
                Pair("en-JO", "xe"),
                Pair("es-US", "e1"),
                Pair("fr-CA", "cf"),
                Pair("ko-KR", "us"),
                Pair("pt-PT", "xp"),
                Pair("zh-CN", "us")
            )
            @VisibleForTesting
            fun convertOldLangToNew(language: String): String {
                return when (language) {
                    "iw" -> "he"
                    "in" -> "id"
                    "ji" -> "yi"
                    else -> language
                }
            }

            @VisibleForTesting
            fun convertLangTag(locale: String): String {
                return when (locale) {
                    "zh-HK" -> "zh-Hant-HK"
                    "zh-TW" -> "zh-Hant-TW"
                    "zh-CN" -> "zh-Hans-CN"
                    else -> locale
                }
            }

            // Example: Locale("iw", "IL") becomes language "he", tag and lang "he-IL", no
            // override, intl "IL", so lowerCaseIntl is "il". Locale("zh", "CN") gives lang
            // "zh-Hans-CN" and intl "us" from the overrides. A null locale gives lang "en-US" and
            // intl "us".
            fun getIntlLang(currentLocale: Locale?): IntlLang {
                var language: String
                var country: String
                var lang: String
                if (currentLocale != null) {
                    language = if (currentLocale.language.isNotBlank()) currentLocale.language else "en"
                    language = convertOldLangToNew(language)
                    // A missing country defaults to "us", which is uppercased in the tag, so
                    // Locale("en") gives "en-US" with intl "us".
                    country = if (currentLocale.country.isNotBlank()) currentLocale.country else "us"
                    val langTag = "${language.lowercase(Locale.ROOT)}-${country.uppercase(Locale.ROOT)}"
                    // convert Chinese tags to their script-qualified form
                    lang = convertLangTag(langTag)
                    // Runs against the unconverted tag, so the override table needs no
                    // script-qualified keys.
                    local_overrides[langTag]?.let { country = it }

                    // the ar language always uses the xa intl
                    if (language.equals("ar", ignoreCase = true)) {
                        country = "xa"
                    }
                } else {
                    language = "en"
                    country = "us"
                    lang = "$language-${country.uppercase(Locale.ROOT)}"
                }
                return IntlLang(country, lang)
            }
        }
    }

    fun Builder(context: Context): Uri.Builder {
        uriBuilder = appendMandatoryQueryParameters(context)
        return uriBuilder
    }

    /**
     * Produces the same parameters as Builder, then marks the page as embedded and passes a theme.
     */
    fun WebViewBuilder(context: Context): Uri.Builder {
        uriBuilder = appendMandatoryQueryParameters(context)
        uriBuilder.appendQueryParameter(QUERY_PARAM_KEY_ASDK_EMBEDDED, QUERY_PARAM_KEY_ASDK_EMBEDDED_VALUE)

        // Pass the phoenix theme name, without the device prefix, as the theme parameter.
        val typedValue = TypedValue()
        // Reads the phoenixTheme attribute from the context's theme, following references; a
        // "device_dark" value is sent as "dark", and other values are sent unchanged.
        context.theme.resolveAttribute(R.attr.phoenixTheme, typedValue, true)
        val appTheme = typedValue.string?.toString()
        if (appTheme != null && appTheme.startsWith(DEVICE_THEME_PREFIX)) {
            uriBuilder.appendQueryParameter(QUERY_PARAM_KEY_THEME, appTheme.substring(DEVICE_THEME_PREFIX.length))
        } else {
            uriBuilder.appendQueryParameter(QUERY_PARAM_KEY_THEME, appTheme)
        }
        return uriBuilder
    }

    @VisibleForTesting
    fun appendMandatoryQueryParameters(context: Context): Uri.Builder {
        val KEY_DEBUG_BUCKET_OVERRIDE = try {
            context.getString(R.string.KEY_DEBUG_BUCKET_OVERRIDE)
        } catch (e: IndexOutOfBoundsException) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_resource_not_found", "KEY_DEBUG_BUCKET_OVERRIDE not found with id: ${R.string.KEY_DEBUG_BUCKET_OVERRIDE}")
            "Bucket key not found"
        } catch (e: Resources.NotFoundException ) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_resource_not_found", "KEY_DEBUG_BUCKET_OVERRIDE not found with id: ${R.string.KEY_DEBUG_BUCKET_OVERRIDE}")
            "Bucket key not found"
        }

        // An empty default means an unset preference adds no bucket parameter.
        val DEFAULT_BUCKET: String? = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_DEBUG_BUCKET_OVERRIDE, "")
        // Covers both a null stored value and the empty default, so only a non-blank bucket is
        // sent.
        if (!DEFAULT_BUCKET.isNullOrBlank()) {
            uriBuilder.appendQueryParameter(QUERY_PARAM_KEY_BUCKET, DEFAULT_BUCKET)
        }
        // Writes the same app and locale fields as appendQueryParameters, then the base64 device
        // id under the sdk-device-id key, which is shared with the header name.
        uriBuilder.appendQueryParameter("appid", context.packageName)
                .appendQueryParameter("appsrcv", getAppVersion(context))
                .appendQueryParameter("src", QUERY_PARAM_VAL_SRC_SDK_ANDROID_PHNX)
                .appendQueryParameter("srcv", "8.49.2")
                .appendQueryParameter(QUERY_PARAM_KEY_INTL, IntlLang.getIntlLang(Locale.getDefault()).lowerCaseIntl)
                .appendQueryParameter(QUERY_PARAM_KEY_LANG, IntlLang.getIntlLang(Locale.getDefault()).lang)
                .appendQueryParameter(HEADER_KEY_SDK_DEVICE_ID, GlobalUtils.base64EncodeString(DeviceIdGenerator.generateDeviceId(context.applicationContext)))
                .appendQueryParameter(QUERY_PARAM_KEY_CHANNEL_VALUE_PUSH, if (NotificationManagerCompat.from(context).areNotificationsEnabled()) QUERY_PARAM_VAL_NOTIFICATION_ENABLE_STATUS_ENABLE.toString() else QUERY_PARAM_VAL_NOTIFICATION_ENABLE_STATUS_DISABLE.toString())

        return uriBuilder
    }

}
