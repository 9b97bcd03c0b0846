/*
 * Shows an ad "more info" link that opens a click-through URL. The URL comes from two sources: the
 * current break item's config, read on bind and on content changes, and the first cue passed in by
 * the enclosing ControlsLayout. bind registers this view with that layout as a listener. It
 * unhooks both the player listener and the layout registration before rebinding, then registers
 * with the layout again even when the new player is null.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent

import androidx.appcompat.widget.AppCompatTextView

import com.dratemex.mobile.client.android.analytics.events.player.MoreInfoViewCreatedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener

open class MoreInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    IPlayerControl,
    ControlsLayout.VisibilityListener {

    internal var player: VDMSPlayer? = null

    private val eventListener = object : PlaybackEventListener.Base() {
        override fun onContentChanged(
            contentType: Int,
            mediaItem: MediaItem<*, *, *, *, *, *>?,
            breakItem: BreakItem?
        ) {
            super.onContentChanged(contentType, mediaItem, breakItem)

            // A change to the type the player is currently on re-reads the break item; any other
            // content type hides the link.
            if (player?.currentContentType == contentType) {
               showMoreInfo()
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun bind(player: VDMSPlayer?) {
        this.player?.removePlaybackEventListener(eventListener)

        findParentInLayout()?.removeListener(this)

        this.player = player
        if (player != null) {
            player.logEvent(MoreInfoViewCreatedEvent())
            showMoreInfo()

            player.addPlaybackEventListener(eventListener)
        }

        findParentInLayout()?.addListener(this)
    }

    override fun onMoreInfoVisible(moreInfoCues: List<Cue>) {
        // Acts only when the first cue carries a click-through URL; with no cues or no URL, the
        // view is left as it is.
        moreInfoCues.firstOrNull()?.adMetadata?.clickThroughUrl?.toString()?.let { url ->
            text = resources.getString(R.string.vdms_acc_view_chrome_ad_more_info)
            visibility = View.VISIBLE
            setOnClickListener(MultiActionClickListener(0, this, url))
        }
    }

    /**
     * Walks up the parent chain and returns the nearest ControlsLayout ancestor, or null when the
     * view is not inside one.
     */
    private fun findParentInLayout(): ControlsLayout? {
        var current: ViewParent? = parent

        while (current != null && current !is ControlsLayout) {
            current = current.parent
        }

        if (current is ControlsLayout) {
            return current
        }

        return null
    }

    open fun showMoreInfo() {
        val player = player ?: return
        // No break item hides the view; an empty click URL leaves visibility untouched.
        val breakItem = player.currentBreakItem ?: run {
            visibility = View.GONE
            return
        }
        val clickThroughUrl = breakItem.config?.clickUrl
        if (clickThroughUrl.isNullOrEmpty()) {
            return
        }

        text = resources.getString(R.string.vdms_acc_view_chrome_ad_more_info)
        visibility = View.VISIBLE
        // The click listener is rebuilt with the current URL on each call, replacing the one set
        // for an earlier break.
        setOnClickListener(MultiActionClickListener(0, this, clickThroughUrl))
    }
}
