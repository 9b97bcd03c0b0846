package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener

/**
 * Holds the surface a bound player renders video into, sized to the content's aspect ratio.
 */
open class VideoSurfaceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildContentListenerView(context, attrs, defStyleAttr), IPlayerControl, PlaybackEventListener {

    var player: VDMSPlayer? = null
        private set

    private val playbackSurface: PlaybackSurface = TextureViewPlaybackSurface(context)

    init {
        // The scale type comes from the app's YahooVSDKScaleType attribute, when the layout sets one.
        attrs?.getAttributeValue(APP_NAMESPACE, "YahooVSDKScaleType")?.let {
            playbackSurface.setVideoScaleType(attrs.getAttributeIntValue(APP_NAMESPACE, "YahooVSDKScaleType", 0))
        }
        playbackSurface.addToFrame(this)
    }

    fun setScaleType(scaleType: Int) {
        playbackSurface.setVideoScaleType(scaleType)
    }

    override fun bind(player: VDMSPlayer?) {
        this.player?.let {
            it.removePlaybackEventListener(this)
            // Another layout may have taken the player's surface over meanwhile; that one stays.
            if (it.playbackSurface === playbackSurface) {
                it.setPlaybackSurface(null)
            }
        }
        this.player = player
        player?.let {
            it.setPlaybackSurface(playbackSurface)
            it.addPlaybackEventListener(this)
        }
    }

    override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
    }

    /**
     * Sizes the view for [mediaItem] before the surface reports a frame size; the base waits for
     * that report.
     */
    open fun updateViewRatio(mediaItem: MediaItem<*, *, *, *, *, *>?) {
    }

    private companion object {
        const val APP_NAMESPACE = "http://schemas.android.com/apk/res-auto"
    }
}
