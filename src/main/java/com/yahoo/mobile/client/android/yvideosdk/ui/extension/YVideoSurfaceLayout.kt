/*
 * Video surface that sizes itself from the aspect ratio of the current media item when that item
 * is a SapiMediaItem. Binding a player and each content change recompute the ratio from the
 * player's current media item. Size reports from the player are passed on only outside ad breaks.
 * updateViewRatio turns the ratio into a nominal size 1920 wide and hands it to the base
 * onSizeChange with priority 0, or calls resetView when no ratio is known.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.VideoSurfaceLayout
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * A custom view holding a surface for rendering video
 */
class YVideoSurfaceLayout : VideoSurfaceLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        // With a null player, updateViewRatio receives null and resets the view.
        updateViewRatio(player?.currentMediaItem)
    }

    override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        super.onContentChanged(contentType, mediaItem, breakItem)
        // When no player is bound, nothing is recomputed.
        player?.let {
            updateViewRatio(it.currentMediaItem)
        }
    }

    override fun onSizeChange(contentWidth: Int, contentHeight: Int, priority: Int) {
        // A non-null currentBreakItem means a break is playing. With no player bound, the
        // expression is null and the size is passed on.
        if (player?.currentBreakItem == null) {
            // ignoring video size changes during ad breaks
            super.onSizeChange(contentWidth, contentHeight, priority)
        }
    }

    override fun updateViewRatio(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        val ratio = if (mediaItem is SapiMediaItem) {
            mediaItem.aspectRatio
        } else {
            null
        }

        // The elvis branch runs resetView only when ratio is null, that is, when the item is not a
        // SapiMediaItem or has no ratio. run returns the Unit result of onSizeChange, which is
        // non-null, so a resize never also resets.
        ratio?.run {
            // This return leaves updateViewRatio itself, because run is inline, so a zero ratio
            // leaves the view untouched and does not reset it.
            if (ratio == 0f) return

            val originalWidth = DEFAULT_WIDTH
            // For example, a ratio of 2.0 gives 1920 * 0.5 = 960. Results are truncated by toInt.
            val theoricalHeight = (originalWidth * (1 / ratio)).toInt()
            super.onSizeChange(
                originalWidth,
                theoricalHeight,
                0
            )
        } ?: run { resetView() }
    }

    companion object {

        /**
         * Default width used to calculate aspect ratio
         */
        const val DEFAULT_WIDTH = 1920
    }
}
