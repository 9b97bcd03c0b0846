/*
 * Builds a muted PlayerView with controls for the video at url and decides whether that video may
 * autoplay on the current network. autoPlaySettings turns autoPlayOverride or the SMAdManager
 * setting into a NetworkAutoPlayConnectionRule type. Both the player's network rule and
 * videoCanPlay use that type. videoCanPlay caches the first active NetworkInfo it finds and checks
 * it against the type. The inner telemetry listener goes to the playback listener: it shows the
 * overlay when the player loads but cannot play, and hides the overlay and thumbnail once the
 * video is prepared.
 */
package com.quatador.mobile.ads.sponsoredmoments.video

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.utils.VideoPlayerUtils
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.widget.PlayerViewBuilder

class VideoPlayerViewHelper(val context: Context, val url: String, val autoPlayOverride: Boolean,
                            val actionBeacons: QuartileVideoBeacon, val videoThumbnailBackground : ImageView?,
                            val videoOverlay: ImageView?
                       ) :  TelemetryListener {
    val TAG: String? = VideoPlayerViewHelper::class.simpleName
    private var playbackEventListener : VideoPlayBackEventListener? = null
    /**
     * Assigned only inside videoCanPlay, from the first non-null active network, and never
     * reassigned after that.
     */
    private lateinit var currentNetworkInfo: NetworkInfo
    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val telemetryEventListener = object: TelemetryEventListener {
        override fun onPlayerLoadedEvent() {
            // The overlay is shown only when videoCanPlay says autoplay is not allowed; a null
            // overlay is skipped.
            if(!videoCanPlay())
                videoOverlay?.apply{ visibility = View.VISIBLE }
        }
        // Each view is hidden only if it is currently visible; null views are skipped.
        override fun onVideoPreparedEvent() {
                if(videoOverlay?.visibility == View.VISIBLE)
                        videoOverlay?.visibility = View.GONE
                if(videoThumbnailBackground?.visibility == View.VISIBLE)
                        videoThumbnailBackground?.visibility = View.GONE
        }
    }

    fun createVideoSDKPlayer(): PlayerView {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val sdkPlayer = PlayerViewBuilder(context, params).withPlayButton(true).withVolumeButton(true).build()
        // The getter queries SMAdManager each time it is read; videoCanPlay below reads it again
        // on its own.
        val autoPlaySettings = autoPlaySettings
        // videoCanPlay is evaluated once here, so the listener gets a fixed Boolean, not a live
        // value.
        playbackEventListener = VideoPlayBackEventListener(context, sdkPlayer, actionBeacons, true,
            videoCanPlay(), telemetryEventListener)
        sdkPlayer.showControls(true)
        sdkPlayer.setInitializeMuted(true)
        val basicPlayerViewBehavior = BasicPlayerViewBehavior(sdkPlayer, null)
        basicPlayerViewBehavior.updateScrollVisibilityRule(0.5f)
        basicPlayerViewBehavior.updateNetworkConnectionRule(autoPlaySettings)
        sdkPlayer.playerViewBehavior = basicPlayerViewBehavior
        sdkPlayer.addPlayerViewEventListener(playbackEventListener!!)
        sdkPlayer.setUrl(url)
        return sdkPlayer
    }

    val autoPlaySettings: NetworkAutoPlayConnectionRule.Type
        get() {
            // The override wins over any manager setting.
            if (autoPlayOverride) {
                return NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS
            }

            // ALWAYS and NO_SETTINGS map to AUTO_PLAY_ALWAYS, and WIFI_ONLY maps to
            // AUTO_PLAY_WIFI; any other value, or null, gives AUTO_PLAY_NEVER.
            val autoplaySettings = SMAdManager.getInstance().videoAutoPlaySettings
            return if (autoplaySettings != null) {
                when (autoplaySettings) {
                    VideoPlayerUtils.Autoplay.ALWAYS, VideoPlayerUtils.Autoplay.NO_SETTINGS -> NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS
                    VideoPlayerUtils.Autoplay.WIFI_ONLY -> NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI
                    else -> NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
                }
            } else {
                NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
            }
        }

    fun videoCanPlay(): Boolean {
        // The early return comes before the settings check. So with autoPlayOverride true and no
        // active network on the first call, the result is still false.
        if (!this::currentNetworkInfo.isInitialized) {
            if (connectivityManager.activeNetworkInfo == null) {
                return false
            }

            connectivityManager.activeNetworkInfo?.let {
                currentNetworkInfo = it
            }
        }

        val connected = currentNetworkInfo.isConnected
        // AUTO_PLAY_ALWAYS returns true even when disconnected; only the Wi-Fi case looks at
        // connectivity.
        return when (autoPlaySettings) {
            NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS -> true
            // The network type comes from the cached NetworkInfo, but the metered flag is read
            // live. A connected but metered Wi-Fi network yields false.
            NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI -> connected &&
                    currentNetworkInfo.type == ConnectivityManager.TYPE_WIFI && !connectivityManager.isActiveNetworkMetered
            else -> false
        }
    }

    /**
     * Implemented by the private listener above and handed to VideoPlayBackEventListener.
     */
    interface TelemetryEventListener {
        fun onPlayerLoadedEvent()
        fun onVideoPreparedEvent()
    }
}
