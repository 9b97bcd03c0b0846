/*
 * Collects application, device-identifier, hardware and operating-system details into holder
 * objects whose fields carry Gson SerializedName keys, so they can be serialized as JSON. Each
 * create method builds and fills one holder on its own, and no state is shared between calls.
 * createDeviceIdsInfo may block on the advertising-id lookup and is marked for worker threads,
 * while the others read only package, build, locale and display data.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.core.hardware.display.DisplayManagerCompat
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.TimeZone

object DeviceIdentifiers {

    const val PUSH_SERVICE_FCM = "fcm"
    const val PUSH_SERVICE_ADM = "adm"

    const val VALUE_SDK_NAME = "shadowfax"

    const val OS_TYPE = "android"

    @JvmStatic
    fun createAppInfo(context: Context): AppInfo {
        val appInfo = AppInfo().apply {
            id = context.packageName
            sdkName = VALUE_SDK_NAME
            sdkVersion = "10.2.3"
            // Falls back to an empty string when the package lookup throws.
            version = getApplicationVersionName(context)
        }
        return appInfo
    }

    @JvmStatic
    @WorkerThread
    fun createDeviceIdsInfo(context: Context): DeviceIds {
        val deviceIds = DeviceIds().apply {
            // The legacy id is filled first so it is present even if the advertising lookup fails.
            legacyDeviceId = getLegacyDeviceId(context)
        }
        try {
            val adClientInfo = getAdsClientInfo(context)
            if (adClientInfo != null) {
                // gpaid stays null unless Play services returned an id, and limitAdTracking keeps
                // its false default when no ad info is available.
                if (adClientInfo.id != null) {
                    deviceIds.gpaid = adClientInfo.id
                }
                deviceIds.apply {
                    limitAdTracking = adClientInfo.isLimitAdTrackingEnabled
                }
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
        } catch (e: GooglePlayServicesRepairableException) {
        } catch (e: IOException) {
        } catch (e: IllegalStateException) {
        }
        // Read after the ad lookup whatever its outcome, and may be null.
        deviceIds.androidId = getAndroidId(context)
        return deviceIds
    }

    @JvmStatic
    fun createDeviceInfo(context: Context): DeviceInfo {
        val deviceInfo = DeviceInfo().apply {
            model = Build.MODEL
            val metrics = getDisplayMetrics(context)
            // Width and height come from getRealMetrics, so they describe the whole physical
            // display rather than the app window.
            width = metrics.widthPixels
            height = metrics.heightPixels
        }
        return deviceInfo
    }

    @JvmStatic
    fun createOsInfo(): OsInfo {
        val osInfo = OsInfo().apply {
            type = OS_TYPE
            version = Build.VERSION.RELEASE
            apiLevel = Build.VERSION.SDK_INT
            val locale = Locale.getDefault()
            // Joins language and country, e.g. en-US; an empty country gives en-.
            language = "${locale.language}-${locale.country}"
            region = locale.country
            // Raw UTC offset turned from milliseconds into whole minutes, ignoring daylight
            // saving; e.g. UTC+5:30 is 19,800,000 ms and so 330.
            timezone = TimeUnit.MINUTES.convert(TimeZone.getDefault().rawOffset.toLong(), TimeUnit.MILLISECONDS).toInt()
            timezoneId = TimeZone.getDefault().id
        }
        return osInfo
    }

    @VisibleForTesting
    @Throws(GooglePlayServicesNotAvailableException::class, IOException::class, GooglePlayServicesRepairableException::class)
    private fun getAdsClientInfo(context: Context): AdvertisingIdClient.Info? {
        val api = GoogleApiAvailability.getInstance()
        // Queries the advertising id only when Play services report SUCCESS, otherwise returns
        // null without throwing.
        if (api.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            return AdvertisingIdClient.getAdvertisingIdInfo(context)
        }
        return null
    }

    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    private fun getApplicationVersionName(context: Context): String {
        val packageName = context.packageName
        return try {
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            packageInfo.versionName
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getLegacyDeviceId(context: Context): String {
        val deviceIdStringBuilder = StringBuilder()
        // An empty or "unknown" serial is left out, so the input is then only the android id.
        val devSerialString = if (TextUtils.isEmpty(Build.SERIAL) || Build.SERIAL == "unknown") {
            null
        } else {
            Build.SERIAL
        }
        devSerialString?.let { deviceIdStringBuilder.append(it) }
        // A null android id is appended as the text null before the combined string is passed to
        // ShadowfaxUtil.computeSHA1.
        deviceIdStringBuilder.append(getAndroidId(context))//androidId
        return ShadowfaxUtil.computeSHA1(deviceIdStringBuilder.toString())
    }

    class AppInfo {
        @SerializedName("id")
        @JvmField
        var id: String? = null

        @SerializedName("sdkName")
        @JvmField
        var sdkName: String? = null

        @SerializedName("sdkVersion")
        @JvmField
        var sdkVersion: String? = null

        @SerializedName("version")
        @JvmField
        var version: String? = null
    }

    class DeviceIds {
        @SerializedName("androidId")
        @JvmField
        var androidId: String? = null

        @SerializedName("gpaid")
        @JvmField
        var gpaid: String? = null

        @SerializedName("legacyDeviceId")
        @JvmField
        var legacyDeviceId: String? = null

        @SerializedName("limitAdTracking")
        @JvmField
        var limitAdTracking: Boolean = false
    }

    class DeviceInfo {
        @SerializedName("height")
        @JvmField
        var height: Int = 0

        @SerializedName("model")
        @JvmField
        var model: String? = null

        @SerializedName("width")
        @JvmField
        var width: Int = 0
    }

    class OsInfo {
        @SerializedName("apiLevel")
        @JvmField
        var apiLevel: Int = 0

        @SerializedName("language")
        @JvmField
        var language: String? = null

        @SerializedName("region")
        @JvmField
        var region: String? = null

        /**
         * Offset in whole minutes as set by createOsInfo.
         */
        @SerializedName("timezone")
        @JvmField
        var timezone: Int = 0

        @SerializedName("timezoneId")
        @JvmField
        var timezoneId: String? = null

        @SerializedName("type")
        @JvmField
        var type: String? = null

        @SerializedName("version")
        @JvmField
        var version: String? = null
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()

        // On API 30 and later the default display comes from DisplayManagerCompat, with any
        // throwable falling back to the WindowManager default display used on older versions.
        val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DisplayManagerCompat.getInstance(context).getDisplay(Display.DEFAULT_DISPLAY)
            } catch (t: Throwable) {
                (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
            }

        } else {
            (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
        }

        // Metrics are filled only when a display was found; otherwise the returned metrics keep
        // their zero defaults.
        display?.let {
            it.getRealMetrics(metrics)
        }

        return metrics
    }
}
