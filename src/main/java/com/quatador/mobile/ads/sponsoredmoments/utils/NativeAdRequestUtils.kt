/*
 * Collects the device, app, locale, network, location, screen and partner values used to build a
 * native ad request, as static helpers on one object. Most values are read fresh from Build,
 * Locale or system services on each call. A few return fixed strings or flags, and pageContext and
 * the app version come from the SMAdManager singleton. Permission-gated helpers fall back to an
 * empty Location or NONE_OR_UNKNOWN when permission is missing. Partner-code and package lookups
 * log failures and return empty or null. The only mutable state is idfa.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import com.flurry.android.impl.ads.core.util.DeviceScreenUtil
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.DeviceInfo
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.Location
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.ViewContainer
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.partner.PartnerManager
import java.util.Locale

object NativeAdRequestUtils {
    private val logTag = NativeAdRequestUtils::class.simpleName
    private val deviceType = "smartphone"
    private val platform = "android"

    @JvmStatic
    val apiUrl: String
        get() {
            return "https://monetization-api.example/api/v1/app/"
        }

    @JvmStatic
    val pageContext: HashMap<String, Any>
        get() {
            // Fetched from the manager's options on every access, so it reflects whatever the
            // options hold at request time.
            val sdkManager = SMAdManager.getInstance()
            return sdkManager.smAdOptions.pageContext
        }

    fun getOSVersion(): String {
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    @SuppressLint("NewApi")
    fun getAppVersion(): String {
        return SMAdManager.getInstance().getAppVersion()
    }

    @JvmStatic
    fun getPlatform(): String {
        return platform
    }

    @JvmStatic
    val deviceInfo: DeviceInfo
        get() {
            // A new DeviceInfo is built on each access; devicePlatform is filled from
            // Build.DEVICE, the device's code name, not the OS name.
            val info = DeviceInfo()
            info.deviceBuild = Build.ID
            info.deviceModel = Build.MODEL
            info.deviceManufacture = Build.MANUFACTURER
            info.devicePlatform = Build.DEVICE
            info.osVersion = Build.VERSION.RELEASE
            return info
        }

    @JvmStatic
    fun getSdkVersion(): String {
        return "12.11.3"
    }

    @JvmStatic
    fun getDevice(): String {
        return deviceType
    }

    @JvmStatic
    val androidDeviceBuild: String
        get() {
            return Build.ID
        }
    @JvmStatic
    val androidBuildDeviceVersion: String
        get() {
            return Build.DEVICE
        }
    @JvmStatic
    val androidDeviceModel: String
        get() {
            return Build.MODEL
        }
    @JvmStatic
    val androidDeviceManufacture: String
        get() {
            return Build.MANUFACTURER
        }

    @JvmStatic
    fun getLocale(): String {
        // Example: an English, United States default locale gives en_US; a locale with no country
        // gives en_ with a trailing underscore.
        return "" + Locale.getDefault().language + "_" + Locale.getDefault().country
    }

    @JvmStatic
    fun getBundleId(): String {
        return "com.yahoo.mobile.client.android.yahoo"
    }

    @JvmStatic
    fun getUserAgent(context: Context): String {
        return MiscUtils.getUserAgentString(context)
    }

    @JvmStatic
    fun getPreferredLanguage(): String {
        return Locale.getDefault().language
    }

    /***
     * Cached idfa value.
     */
    @JvmStatic
    var idfa: String? = ""

    /**
     * Both this and isGdprScope are fixed at false, whatever the device settings are.
     */
    @JvmStatic
    val isAdTrackingEnable: Boolean
        get()=false
    @JvmStatic
    val isGdprScope: Boolean
        get() {
            return false
        }

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context): Location {
        val loc = Location()
        // Either location permission admits this block; with neither, the returned Location has no
        // coordinates set.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || context.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            // True only with fine permission; with only coarse permission granted, locationManager
            // stays null and no coordinates are read.
            val isGpsProviderEnabled =
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

            var locationManager: LocationManager? = null
            if (isGpsProviderEnabled) {
                locationManager =
                    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            }

            var cachedLastLocationMetric: android.location.Location? = null
            if (locationManager != null) {
                if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The passive provider returns the last fix any app obtained, without starting
                    // a new request; it may be null, which leaves the location unset.
                    cachedLastLocationMetric =
                        locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                }
            }

            if (cachedLastLocationMetric != null) {
                loc.lat = cachedLastLocationMetric.latitude
                loc.lon = cachedLastLocationMetric.longitude
            }

        }

        return loc
    }

    enum class NetworkType {
        NONE_OR_UNKNOWN, NETWORK_AVAILABLE, WIFI, CELL
    }

    @JvmStatic
    @SuppressLint("NewApi")
    fun getNetworkStatus(context: Context): NetworkType {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            val connMgr =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, both end at NONE_OR_UNKNOWN.
            val netInfo =
                connMgr.getNetworkCapabilities(connMgr.activeNetwork) ?: return NetworkType.NONE_OR_UNKNOWN
            // Order matters: a network with both Wi-Fi and cellular transports reports WIFI, and
            // the internet capability is checked only for networks with neither transport.
            return if (netInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                NetworkType.WIFI
            } else if (netInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                NetworkType.CELL
            } else if (!netInfo.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                NetworkType.NONE_OR_UNKNOWN
            } else {
                NetworkType.NETWORK_AVAILABLE
            }
        } else {
            return NetworkType.NONE_OR_UNKNOWN
        }
    }

    @JvmStatic
    @SuppressLint("NewApi")
    fun getAdViewContainer(): ViewContainer {
        val viewContainer = ViewContainer()
        val screenOrientation = DeviceScreenUtil.getOrientation()
        // Returns width and height as a pair in dip for the given orientation.
        val screenWH = DeviceScreenUtil.getScreenDimsInDipAsiPhone(screenOrientation)
        val screenWidth = screenWH.first
        val screenHeight = screenWH.second
        val screenOrientationType = getScreenOrientationType(screenOrientation)
        viewContainer.screenHeight = screenHeight
        viewContainer.screenWidth = screenWidth
        viewContainer.screenOrientation = screenOrientationType
        return viewContainer
    }

    /**
     * Maps Configuration orientation constants; any other value, such as ORIENTATION_UNDEFINED,
     * becomes UNKNOWN.
     */
    fun getScreenOrientationType(screenOrientation: Int): ViewContainer.ScreenOrientationType {
        return when (screenOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> ViewContainer.ScreenOrientationType.PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> ViewContainer.ScreenOrientationType.LANDSCAPE
            else -> ViewContainer.ScreenOrientationType.UNKNOWN
        }
    }

    /**
     * Returns the Partner Code that's configured for this app.
     */
    @JvmStatic
    fun getPartnerCode(context: Context): String {
        // Stays empty if the partner code is null or if PartnerManager throws a RuntimeException,
        // which is logged rather than rethrown.
        var pid: String = ""
        try {
            // getInstance is called twice, once for the null check and once to read the value.
            pid = if (PartnerManager.getInstance(
                    context,
                    Config.LogLevel.BASIC
                ).partnerCode != null
            ) {
                PartnerManager.getInstance(context, Config.LogLevel.BASIC).partnerCode
                    .toString()
            } else {
                ""
            }
        } catch (e: RuntimeException) {
            Log.d(logTag, "Error retrieving pid ${e.message.toString()}")
        }
        return pid
    }

    @JvmStatic
    fun getCookies(context: Context): String = MiscUtils.getCookie(context)

    fun getPackageInfo(adContext: Context): PackageInfo? {
        val packageInfo: PackageInfo?
        packageInfo = try {
            // Android 13 and later take PackageInfoFlags; older releases use the int overload.
            // Flags of zero request only the basic package fields.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                adContext.packageManager.getPackageInfo(
                    adContext.packageName,
                    PackageManager.PackageInfoFlags.of(0L)
                )
            } else {
                adContext.packageManager.getPackageInfo(
                    adContext.packageName,
                    0
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is logged and yields null, so callers must handle a null result.
            Log.d(logTag, "Cannot find package info for package: ${adContext.packageName}")
            null
        }
        return packageInfo
    }

}
