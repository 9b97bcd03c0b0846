/*
 * Answers connectivity questions through the ConnectivityManager of the configured app context,
 * and builds the SDK user-agent string. On API 30 exactly, isNetworkAvailable uses the deprecated
 * NetworkInfo check; on other levels it inspects the active network's transports. isWifiConnected
 * checks for Wi-Fi alone. Both return false when the system service or the active network's
 * capabilities are unavailable.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.yahoo.mobile.client.android.mcs.MCSCore

object MCSNetworkUtils {
    fun appendCustomUserAgent(userAgent: String?): String {
        // "Foo/1.0" becomes "Foo/1.0; MCS/2.8.2", and null yields "MCS/2.8.2" alone.
        return userAgent?.plus("; MCS/2.8.2") ?: "MCS/2.8.2"
    }

    fun isNetworkAvailable(): Boolean {
        val ctx: Context = MCSCore.config.appContext

        @Suppress("ImplicitGoogleLogAndThrow")
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false

        return when {
            Build.VERSION.SDK_INT == Build.VERSION_CODES.R -> {
                @Suppress("DEPRECATION")
                val networkInfo = connectivityManager.activeNetworkInfo
                @Suppress("DEPRECATION") networkInfo != null && networkInfo.isConnectedOrConnecting
            }

            else -> {
                // Null when there is no active network, which counts as unavailable.
                val capabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.activeNetwork
                ) ?: return false

                // Only cellular, Wi-Fi, Bluetooth and VPN transports count, so for example an
                // Ethernet-only network returns false here.
                return capabilities.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
            }
        }
    }

    fun isWifiConnected(): Boolean {
        val ctx: Context = MCSCore.config.appContext

        @Suppress("ImplicitGoogleLogAndThrow")
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false

        // A missing active network or missing capabilities falls through the elvis to false.
        return connectivityManager.getNetworkCapabilities(
            connectivityManager.activeNetwork
        )?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }
}
