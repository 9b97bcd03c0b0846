package com.quatador.mobile.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.net.NetworkInfo

import kotlin.jvm.JvmStatic

@Suppress("unused")
object OathAnalyticsUtils {
    /**
     * Notifies [YIDIdentity] that the current user will change.
     */
    @JvmStatic
    fun flush() {
        YIDIdentity.currentUserWillChange()
    }

    /**
     * Get the current network type.
     *
     * @param context
     * Application context.
     * @return A type of connection. A value from
     * [OathAnalyticsUtils.NetworkTypes].
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context?): String = TelemetryLog.getNetworkType(context)

    /**
     * Returns the network type name for the given network info.
     * @see .getNetworkType
     */
    @JvmStatic
    fun networkTypeName(netInfo: NetworkInfo?): String = TelemetryLog.networkTypeName(netInfo)

    /**
     * A list of strings that indicate a connection type.
     */
    object NetworkTypes {
        /**
         * The connection type for Wi-Fi.
         */
        const val WIFI = "wifi"
        /**
         * The connection type for wireless WAN.
         */
        const val WWAN = "wwan"
        /**
         * The connection type for Ethernet.
         */
        const val ETHERNET = "ethernet"
        /**
         * The type for Bluetooth.
         */
        const val BLUETOOTH = "bluetooth"
        /**
         * The type for an unknown connection.
         */
        const val UNKNOWN = "unknown"
    }
}
