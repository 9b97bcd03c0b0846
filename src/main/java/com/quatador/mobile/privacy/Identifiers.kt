/*
 * Collects device and app identifiers as string maps for requests, and also builds locale and
 * namespace strings. getDeviceIdentifiers calls the advertising-ID, Android-ID and
 * manufacturer-gated ID getters in turn, adds each result only when it is non-null, and then adds
 * the bcookie. Those getters catch their own failures, log them through PrivacyLog under an event
 * name and return null, so a failure drops that key from the map instead of throwing.
 * getApplicationVersionName likewise returns an empty string on failure. All members live in the
 * companion object, and the constructor always throws.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.util.HashMap
import java.util.Locale

class Identifiers @VisibleForTesting constructor() {
    companion object {
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        internal fun _getAndroidId(context: Context): String? {
            // Reads the secure setting directly and lets any exception propagate; getAndroidId is
            // the wrapper that catches it.
            return Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
            )
        }

        /**
         * Getter for androidId.
         *
         * @param context [Context]
         * @return androidId, or null if it could not be read
         */
        fun getAndroidId(context: Context): String? {
            // A failure is logged as event privacy_andid_error and turned into null, so
            // getDeviceIdentifiers simply leaves out andid.
            return try {
                _getAndroidId(context)
            } catch (e: Throwable) {
                PrivacyLog.with().errorMessage(e.toString())
                        .logEvent(context, "privacy_andid_error")
                null
            }
        }

        /**
         * Get identifiers for a device.
         *
         * @param context [Context]
         * @return a map of identifiers to be added to requestBuilder
         */
        @JvmStatic
        fun getDeviceIdentifiers(context: Context): Map<String, String> {
            // gpaid, andid and amzfaid appear only when their getter returns non-null, while
            // bcookie is added on every call. Example: with Play services unavailable and a
            // non-matching manufacturer, the map holds andid (if readable) and bcookie only.
            val map: MutableMap<String, String> = HashMap()
            // getGpsaId waits on the Play services advertising ID lookup, so this method carries
            // that cost too.
            val gpsaId = getGpsaId(context)
            if (gpsaId != null) {
                map["gpaid"] = gpsaId
            }
            val androidId = getAndroidId(context)
            if (androidId != null) {
                map["andid"] = androidId
            }
            val amazonAdsId = getAmazonAdsId(context)
            if (amazonAdsId != null) {
                map["amzfaid"] = amazonAdsId
            }
            // This call is not wrapped in a try, so an exception from ACookieProvider leaves this
            // method.
            map["bcookie"] = ACookieProvider.getInstance(
                    context
                ).getDeviceBid()
            return map
        }

        @JvmStatic
        fun getAmazonAdsId(context: Context): String? {
            var amazonAdsId: String? = null
            // The setting is read only when the manufacturer matches ignoring case and a content
            // resolver exists; otherwise null is returned without logging.
            if ("Amazon".equals(Build.MANUFACTURER, ignoreCase = true) && context.contentResolver != null) {
                try {
                    amazonAdsId = Settings.Secure.getString(
                            context.contentResolver,
                            "advertising_id"
                    )
                } catch (e: Throwable) {
                    PrivacyLog.with().errorMessage(e.toString())
                            .logEvent(context, "privacy_amzfaid_error")
                }
            }
            return amazonAdsId
        }

        @JvmStatic
        fun getGpsaId(context: Context): String? {
            var gpaId: String? = null
            try {
                // If google play services is not available, return null gpsaid
                if (googlePlayAvailability.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                    return null
                }
                // A null info object or an empty id leaves gpaId null.
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                        context
                )
                if (advertisingIdInfo != null && !TextUtils.isEmpty(advertisingIdInfo.id)) {
                    gpaId = advertisingIdInfo.id
                }
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Each failure branch logs to PrivacyLogger and logs event privacy_gpaid_error,
                // adding the exception's error code where its type carries one. Every branch then
                // falls through to return null.
                PrivacyLogger.e("privacy-id", "Error while getting gpaid", e)
                PrivacyLog.with().errorMessage(e.toString()).errorCode(e.errorCode)
                        .logEvent(
                                context,
                                "privacy_gpaid_error"
                        )
            } catch (e: GooglePlayServicesRepairableException) {
                PrivacyLogger.e("privacy-id", "Error while getting gpaid", e)
                PrivacyLog.with()
                        .errorMessage(e.toString())
                        .errorCode(e.connectionStatusCode)
                        .logEvent(
                                context,
                                "privacy_gpaid_error"
                        )
            } catch (e: Throwable) {
                PrivacyLogger.e("privacy-id", "Error while getting gpaid", e)
                PrivacyLog.with().errorMessage(e.toString())
                        .logEvent(
                                context,
                                "privacy_gpaid_error"
                        )
            }
            return gpaId
        }

        /**
         * Get application version.
         *
         * @param context [Context]
         * @return application version name
         */
        @JvmStatic
        @VisibleForTesting
        fun getApplicationVersionName(context: Context): String {
            // Starts empty, so a failed lookup or a null versionName yields an empty string, not
            // null.
            var applicationVersionName = ""
            try {
                val contextWrapper = context
                val packageName = contextWrapper.packageName
                val pInfo = contextWrapper.packageManager.getPackageInfo(packageName, 0)
                applicationVersionName = pInfo.versionName ?: ""
            } catch (e: Exception) {
                // Logged through logTelemetry, which takes only the event name and no context.
                PrivacyLog.with().errorMessage(e.localizedMessage)
                        .logTelemetry("privacy_get_app_name_error")
            }
            return applicationVersionName
        }

        /**
         * Add debug identifiers to requestBuilder.
         *
         * @param context [Context]
         * @return a map of identifiers to be added to requestBuilder
         */
        @JvmStatic
        fun getDebugIdentifiers(context: Context): Map<String, String> {
            val map: MutableMap<String, String> = HashMap()
            // The source and source-version values are Stub.Request constants; the application
            // entries come from the calling package and getApplicationVersionName, which may be
            // empty.
            map[Stub.Request.SOURCE] = Stub.Request.SOURCE_ANDROID
            map[Stub.Request.SOURCE_VERSION] = Stub.Request.SOURCE_VERSION_VALUE
            map[Stub.Request.APPLICATION_SOURCE] = context.packageName
            map[Stub.Request.APPLICATION_SOURCE_VERSION] = getApplicationVersionName(context)
            return map
        }

        @JvmStatic
        val locale: String
            /**
             * Get language name and country code.
             *
             * @return language name and country code
             */
            get() {
                // Built from the default locale on every read; for example, language en and
                // country US give en-US. An empty part is replaced by its Stub.Request default, so
                // the result always has the language-country shape.
                val locale = Locale.getDefault()
                var language = locale.language
                var country = locale.country
                if (TextUtils.isEmpty(language)) {
                    language = Stub.Request.DEFAULT_LANGUAGE
                }
                if (TextUtils.isEmpty(country)) {
                    country = Stub.Request.DEFAULT_COUNTRY
                }
                return "$language-$country"
            }

        /**
         * Fetched on each access rather than cached; getGpsaId runs its availability check through
         * this property.
         */
        internal val googlePlayAvailability: GoogleApiAvailability
            /**
             * Getter for the Google Play availability checker.
             *
             * @return [GoogleApiAvailability]
             */
            @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
            get() = GoogleApiAvailability.getInstance()

        /**
         * Get namespace that is set in strings.xml.
         *
         * @param context [Context]
         * @return namespace
         */
        @JvmStatic
        fun getNamespace(context: Context): String {
            // Reads the string from the context's resources; a missing resource throws instead of
            // returning a default.
            return context.resources.getString(R.string.privacy_dashboard_namespace)
        }
    }

    init {
        throw UnsupportedOperationException()
    }
}
