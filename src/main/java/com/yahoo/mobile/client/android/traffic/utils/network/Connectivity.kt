/*
 * Answers two questions about the active network: whether it uses Wi-Fi, cellular or Ethernet
 * transport, and whether it uses Wi-Fi. Default looks up the ConnectivityManager from the
 * application context on every call and passes it to getNetworkCapabilities, so results follow the
 * current network rather than a cached one.
 */
package com.yahoo.mobile.client.android.traffic.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.yahoo.mobile.client.android.abu.common.CommonModule

fun getNetworkCapabilities(manager: ConnectivityManager): NetworkCapabilities? {
    // With no active network this yields null, which isOnline and isWifi both turn into false.
    val network = manager.activeNetwork ?: return null
    return manager.getNetworkCapabilities(network)
}

/**
 * A device agnostic way to check if device is connected to network
 */
interface Connectivity {
    fun isOnline(): Boolean

    fun isWifi(): Boolean

    class Default : Connectivity {
        private val applicationContext: Context = CommonModule.application.applicationContext

        override fun isOnline(): Boolean {
            // If the service is missing or is not a ConnectivityManager, the ?: true fallback
            // below reports the device as online.
            val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            return connectivityManager?.let { manager ->
                val capabilities = getNetworkCapabilities(manager) ?: return false
                // This return exits isOnline directly, so a network with only other transports,
                // such as Bluetooth, counts as offline.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } ?: true
        }

        override fun isWifi(): Boolean {
            val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            return connectivityManager?.let { getNetworkCapabilities(it) }
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        }

    }

    companion object {
        @JvmStatic
        fun createDefault(): Connectivity {
            return Default()
        }
    }
}
