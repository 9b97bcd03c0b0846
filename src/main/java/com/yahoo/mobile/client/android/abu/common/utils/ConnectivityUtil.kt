/*
 * Follows the device's default network through a ConnectivityManager callback and publishes a
 * NetworkState snapshot through LiveData each time the network changes. The synchronous getters do
 * not read that LiveData; they rebuild the snapshot from the manager on every call. init must run
 * first, because until then no manager is stored and every snapshot reports all three flags false.
 * The object also looks up a local IPv4 address through NetworkInterface, and that lookup works
 * without init.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.net.Inet4Address
import java.net.NetworkInterface

private const val TAG = "ConnectivityUtil"

/**
 * Follows the device's default network and answers whether it is connected, over Wi-Fi or mobile data.
 */
object ConnectivityUtil {

    data class NetworkState(
        val isConnected: Boolean,
        val isWiFiConnected: Boolean,
        val isMobileConnected: Boolean
    )

    /**
     * Set only by init; while it is null, currentState returns a snapshot with every flag false.
     */
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Written with postValue because the callbacks may arrive off the main thread; several posts
     * before the main thread runs reach observers as only the latest value.
     */
    private val networkState = MutableLiveData<NetworkState>()

    /**
     * Registers for default network changes; with [isDebug] each change is logged.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun init(context: Context, isDebug: Boolean) {
        // If the service is missing or has another type, init returns without storing a manager or
        // registering, so the state stays all-false.
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        connectivityManager = manager
        // Seeds the LiveData so observers get a value before the first callback fires.
        networkState.postValue(currentState())
        // Every callback ignores its network argument and recomputes from the current active
        // network.
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = networkState.postValue(currentState())
            override fun onLost(network: Network) = networkState.postValue(currentState())
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) =
                networkState.postValue(currentState())
        })
        if (isDebug) {
            // This observer is never removed, so logging lasts for the life of the process.
            networkState.observeForever { handleNetworkState(it) }
        }
    }

    @JvmStatic
    fun getNetworkState(): LiveData<NetworkState> = networkState

    /**
     * Queries the manager on each call, so the result can differ from the last value posted to the
     * LiveData.
     */
    @JvmStatic
    fun isConnected(): Boolean = currentState().isConnected

    @JvmStatic
    fun isWiFiConnected(): Boolean = currentState().isWiFiConnected

    @JvmStatic
    fun isMobileConnected(): Boolean = currentState().isMobileConnected

    fun handleNetworkState(state: NetworkState) {
        Log.d(TAG, "onNetworkChanged: isConnected:${state.isConnected} / WiFi:${state.isWiFiConnected} / Mobile:${state.isMobileConnected}")
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or an empty string.
     */
    @JvmStatic
    fun getLocalIpAddress(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress.orEmpty()
    } catch (e: Exception) {
        // Any exception, such as a SocketException from the enumeration, turns into an empty
        // string.
        Log.w(TAG, "getLocalIpAddress failed", e)
        ""
    }

    @SuppressLint("MissingPermission")
    private fun currentState(): NetworkState {
        val manager = connectivityManager ?: return NetworkState(isConnected = false, isWiFiConnected = false, isMobileConnected = false)
        val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
        // Connected means the active network advertises the INTERNET capability; no active network
        // or no capabilities gives false.
        val connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        return NetworkState(
            isConnected = connected,
            isWiFiConnected = connected && capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true,
            isMobileConnected = connected && capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        )
    }
}
