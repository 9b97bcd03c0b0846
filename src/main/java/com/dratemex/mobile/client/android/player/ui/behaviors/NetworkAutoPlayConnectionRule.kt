/*
 * Decides whether video may auto-play from the chosen Type and the current network, as one rule
 * used by AutoManagedPlayerViewBehavior. Network state is read from ConnectivityManager when the
 * player view attaches. A connectivity broadcast receiver, registered for as long as the view
 * stays attached, refreshes that state, and detaching clears it. bind asks the shared controls to
 * play only when videoCanPlay passes, while each broadcast asks to play without checking.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

open class NetworkAutoPlayConnectionRule(
    private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls,
    open var type: Type?
) : AutoManagedPlayerViewBehavior.Rule {

    private val receiver = NetworkChangeReceiver()
    var connectivityManager: ConnectivityManager? = null
    var activeNetworkInfo: NetworkInfo? = null
    var metered = false

    /**
     * Java callers see this as getCustomType; it returns the same value as type.
     */
    @get:JvmName("getCustomType")
    val customType: Type?
        get() = type

    override fun videoCanPlay(): Boolean {
        // The explicit null check and isConnected == true both give false when no network is
        // active.
        val isConnected = activeNetworkInfo != null && activeNetworkInfo?.isConnected == true
        // A null type falls into else and blocks play, just like AUTO_PLAY_NEVER. WIFI needs a
        // connected, unmetered Wi-Fi network, so a connected but metered Wi-Fi hotspot returns
        // false.
        return when (type) {
            Type.AUTO_PLAY_ALWAYS -> true
            Type.AUTO_PLAY_WIFI -> isConnected && activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI && !metered
            else -> false
        }
    }

    override fun bind(player: VDMSPlayer?) {
        if (player != null) {
            if (videoCanPlay()) {
                autoPlayControls.play()
            }
        }
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // Registered before the first read so that changes while attached refresh the cached
        // values.
        playerView.context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        connectivityManager = playerView.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        activeNetworkInfo = connectivityManager?.activeNetworkInfo
        metered = connectivityManager?.isActiveNetworkMetered ?: false
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example on a detach without a matching attach; finally still resets
            // the cache.
            playerView.context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        } finally {
            connectivityManager = null
            activeNetworkInfo = null
            metered = false
        }
    }

    override fun fragmentResumed() {
        // intentionally blank
    }

    override fun fragmentPaused() {
        // intentionally blank
    }

    /**
     * Changes only the mode; nothing re-evaluates or calls play until the next bind or broadcast.
     */
    fun updateRule(type: Type?) {
        this.type = type
    }

    enum class Type(val value: Int) {
        AUTO_PLAY_NEVER(0),
        AUTO_PLAY_WIFI(1),
        AUTO_PLAY_ALWAYS(2)
    }

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Refreshes the cached state before requesting play so that videoCanPlay sees the new
            // network.
            activeNetworkInfo = connectivityManager?.activeNetworkInfo
            metered = connectivityManager?.isActiveNetworkMetered ?: false
            autoPlayControls.play()
        }
    }

    companion object {
        private val TAG = NetworkAutoPlayConnectionRule::class.java.simpleName
    }
}
