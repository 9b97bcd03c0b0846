/*
 * Declares callbacks for Cast connection state and playback state changes. A Base class with empty
 * handlers lets implementers override only the ones they need, and it carries an optional proxyTo
 * listener.
 */
package com.dratemex.mobile.client.android.player.ui.cast

interface CastPlaybackListener {

    enum class ConnectivityStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    fun onCastConnectivityStatusChange(connectivityStatus: ConnectivityStatus)

    fun onPlaybackStatusChange(playbackStatus: CastManager.PlaybackStatus)

    open class Base : CastPlaybackListener {
        private var _proxyTo : CastPlaybackListener? = null

        override fun onCastConnectivityStatusChange(connectivityStatus: ConnectivityStatus) {
        }

        override fun onPlaybackStatusChange(playbackStatus: CastManager.PlaybackStatus) {
        }

        // Reads and writes _proxyTo directly; null clears it.
        var proxyTo : CastPlaybackListener?
            get() = _proxyTo
            set(proxy) {
                _proxyTo = proxy
            }
    }

}
