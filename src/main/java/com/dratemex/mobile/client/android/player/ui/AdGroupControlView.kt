/*
 * A text label that shows the bound player's ad group position as a formatted "index of count"
 * string. bind moves the two listeners from the previous player to the new one and fills in the
 * text once, unless the current break is an HLS live in-stream break. After that, content changes
 * refresh the text and make the label visible, while ad metadata cues hide it. The text is cleared
 * when there is no player or when either ad group value is -1.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.AdMetadataCueListenerAdapter
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener

open class AdGroupControlView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr), IPlayerControl {
    /**
     * Player whose listeners are attached; it is replaced only by bind, and null means unbound.
     */
    private var player: VDMSPlayer? = null

    private val playbackEventListener = object : PlaybackEventListener {
        override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?,
                                      breakItem: BreakItem?) {
            player?.let {
                // During live in-stream breaks the label is left as it is, keeping its current
                // text and visibility.
                if (it.currentBreakItem is HlsLiveInStreamBreakItem)
                    return
                updateAdGroupText()
            }
        }

    }

    // Hides the ad group label as soon as ad metadata cues arrive
    private val cueListenerAdapter = AdMetadataCueListenerAdapter(
            object : CueListener {
        override fun onCueEnter(cues: List<Cue>, playtimeMS: Long, cueEntryIndex: Int) {
            visibility = GONE
        }
    })

    private fun updateAdGroupText(){
        // Shows the label again after a cue hid it, even when the text below ends up empty.
        visibility = VISIBLE
        player?.let {
            val adGroupIndex =  it.adGroupIndex
            val adGroupCount =  it.adGroupCount
            // A value of -1 for either field means there is no group info; for example, index 2
            // and count 3 fill the string resource with "2" and "3".
            if (adGroupIndex == -1 || adGroupCount == -1) {
                text = ""
            } else {
                text = resources.getString(R.string.vdms_acc_ad_slug_multiple,
                        adGroupIndex.toString(), adGroupCount.toString())
            }
        } ?: run {
            text = ""
        }
    }
    override fun bind(player: VDMSPlayer?) {
        // Detaching from the old player first stops it from updating this view after rebinding.
        this.player?.removePlaybackEventListener(playbackEventListener)
        this.player?.removeCueListener(cueListenerAdapter)
        this.player = player
        // Unbinding clears the text but leaves visibility unchanged.
        if (player == null) {
            text = ""
            return
        }
        if (player.currentBreakItem !is HlsLiveInStreamBreakItem)
            updateAdGroupText()
        player.addPlaybackEventListener(playbackEventListener)
        player.addCueListener(cueListenerAdapter)
    }
}
