/*
 * Decides whether audio may keep playing while the screen is not interactive. It combines the
 * bound player's mute state, a stored BackgroundAudioPreference and cached network state.
 * onAttachedToWindow registers a connectivity receiver, reads the current network, and fetches
 * ConnectivityManager and PowerManager. The receiver refreshes the cached network info and metered
 * flag on each broadcast. onDetachedFromWindow unregisters the receiver and clears those
 * references.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.PowerManager
import androidx.core.content.ContextCompat
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * A utility class that provides a background audio preference.
 */
class BackgroundAudioPreferenceManager(private val context: Context) {

    private var player: VDMSPlayer? = null

    /**
     * Holds a reference to the current [BackgroundAudioPreference]
     */
    private var preference : BackgroundAudioPreference ?= null

    /**
     * Receiver that refreshes the network state on connectivity changes
     */
    internal class NetworkChangeReceiver(private val manager: BackgroundAudioPreferenceManager) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Writes the manager's private fields directly. With no ConnectivityManager, the info
            // becomes null and metered becomes false.
            manager.activeNetworkInfo = manager.connectivityManager?.activeNetworkInfo
            manager.metered = manager.connectivityManager?.isActiveNetworkMetered ?: false
        }
    }

    private var networkReceiver: NetworkChangeReceiver ?= null
    private var connectivityManager: ConnectivityManager ?= null
    private var activeNetworkInfo : NetworkInfo ?= null
    private var metered = false
    private var powerManager : PowerManager ?= null

    fun bind(aVdmsPlayer: VDMSPlayer?) {
        // A null player is allowed and is treated as not muted.
        this.player = aVdmsPlayer
    }

    fun isBackgroundAudioEnabled() : Boolean {
        val isMuted = player?.isMuted ?: false
        // A missing PowerManager, before attach or after detach, counts as backgrounded.
        val backgrounded = !(powerManager?.isInteractive ?: false)
        // A preference that was never set falls into else and disables background audio.
        val pref = when (preference) {
            BackgroundAudioPreference.ALWAYS -> true
            BackgroundAudioPreference.NEVER -> false
            // Elvis binds tighter than &&, so this reads as connected and Wi-Fi and not metered. A
            // connected Wi-Fi network flagged metered yields false.
            BackgroundAudioPreference.WIFI_ONLY ->
                activeNetworkInfo?.isConnected ?: false &&
                        activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI && !metered
            else -> false
        }

        // All three conditions must hold. For example, an unmuted player with ALWAYS is still
        // refused while the screen is interactive.
        return !isMuted && pref && backgrounded
    }

    /**
     * Callback for view attachment to the window
     */
    fun onAttachedToWindow() {
        // Setup to monitor for network changes while we're attached
        networkReceiver = NetworkChangeReceiver(this)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(networkReceiver, filter)

        // The initial state is read right after registering, so the cached values are set before
        // the first broadcast arrives.
        connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        activeNetworkInfo = connectivityManager?.activeNetworkInfo
        metered = connectivityManager?.isActiveNetworkMetered ?: false

        // Setup to monitor power events
        powerManager = ContextCompat.getSystemService(context, PowerManager::class.java)
    }

    /**
     * Callback for view detachment to the window
     */
    fun onDetachedFromWindow() {
        try {
            // Any exception from unregistering is swallowed, and finally still clears the
            // references.
            context.unregisterReceiver(networkReceiver)
        } catch (e: Exception) {
            // Receiver may already be unregistered
        } finally {
            // After this, isBackgroundAudioEnabled treats the device as backgrounded and WIFI_ONLY
            // as off until the next attach.
            networkReceiver = null
            connectivityManager = null
            activeNetworkInfo = null
            powerManager = null
        }
    }

    fun updateBackgroundAudioPreference(backgroundAudioPreference : BackgroundAudioPreference) {
        // Takes effect on the next isBackgroundAudioEnabled call.
        preference = backgroundAudioPreference
    }

    companion object {
        const val TAG = "BackgroundAudio"
    }
}
