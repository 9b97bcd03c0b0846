package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Utilities for queries related to network status
 */
object NetworkUtils {

    /**
     * Check whether the active network is Wi-fi
     */
    fun isUsingWifi(): Boolean = ContextRegistry.getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE)
        ?.let { it as ConnectivityManager }
        ?.let { it.activeNetwork to it }
        ?.let { (activeNetwork: Network?, connectivityManager: ConnectivityManager) ->
            activeNetwork?.let { network ->
                connectivityManager.getNetworkCapabilities(network)
                    ?.let { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }
            }
        }
        ?: false
}
