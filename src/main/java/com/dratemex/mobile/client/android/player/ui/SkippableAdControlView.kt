/*
 * Shows a skip countdown and then a tappable skip button during ads, driven by play-time callbacks
 * from the bound player. Each callback first hides the view and clears its click handler. It then
 * re-shows the view only while play time is below the maximum and the current break item's config
 * has a positive allowSkipOffset. Before the offset it shows "skip in N" text; after it, a skip
 * label with an icon whose click seeks past the break. bind resets colours, text and visibility
 * and moves the listener to the new player.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener

import java.util.concurrent.TimeUnit

/**
 * User visible ads skippable logic basis on the allow skip offset of
 * [com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig].
 * Show time count down when ads start, then show skip icon after offset time period.
 * User can tap skip icon to skip ads.
 */
open class SkippableAdControlView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr), IPlayerControl {
    private var player: VDMSPlayer? = null

    override fun bind(player: VDMSPlayer?) {
        // Colours are reapplied on every bind, including a bind to null.
        setBackgroundColor(ContextCompat.getColor(context, R.color.vdms_play_orb_color))
        setTextColor(ContextCompat.getColor(context, R.color.skip_ad_text_color))
        val oldPlayer = this.player
        val listener = playTimeEventListener
        // The listener is removed from the old player before it is added to the new one, so only
        // one player drives the view.
        oldPlayer?.removePlaybackPlayTimeChangedListener(listener)
        // Reset so a stale countdown is not left on screen before the new player's first tick.
        this.visibility = View.GONE
        text = ""
        this.player = player
        player?.addPlaybackPlayTimeChangedListener(listener)
    }

    private val playTimeEventListener = object : PlaybackPlayTimeChangedListener.Base() {
        override fun onPlayTimeChanged(playTimeMillis: Long,
                                       maxPlayTimeMillis: Long) {
            // Hiding and unclickable by default each tick covers the end of the ad, a missing
            // break or config, and a zero offset without extra branches.
            visibility = View.GONE
            setOnClickListener(null)
            player?.let {
                if (maxPlayTimeMillis > playTimeMillis) {
                    val breakItem: BreakItem? = it.currentBreakItem
                    // Clears the skip icon a previous tick may have set, so the countdown shows no
                    // icon.
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    breakItem?.config?.let { config ->
                        val allowSkipOffset: Float = config.allowSkipOffset
                        if (allowSkipOffset > 0) {
                            // The offset is scaled by 1000, e.g. 2.5 becomes 2500 ms.
                            val canSkipAfterMillis: Long = (allowSkipOffset * OFFSET_THOUSAND_MS).toLong()
                            if (playTimeMillis < canSkipAfterMillis) {
                                //show count down
                                val timeLeft = TimeUnit.MILLISECONDS.toSeconds(canSkipAfterMillis - playTimeMillis) + 1
                                // Whole seconds are truncated and one is added so the countdown
                                // never reads 0 before skipping opens: 2500 - 700 = 1800 ms gives
                                // 1 + 1 = 2.
                                text = resources.getString(R.string.vdms_skip_ad_in, timeLeft);
                                visibility = View.VISIBLE
                            } else {
                                // show ad plus icon, click it to skip
                                setText(R.string.vdms_skip_ad)
                                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_skip_next, 0)
                                visibility = View.VISIBLE
                                // The ad check runs at tap time because the handler can outlive
                                // the ad that installed it.
                                setOnClickListener { _ ->
                                    if (!it.isPlayingAd) {
                                        return@setOnClickListener
                                    }
                                    // Seeks one second past the reported maximum play time so
                                    // playback lands beyond the break.
                                    it.seek(maxPlayTimeMillis + OFFSET_THOUSAND_MS)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val OFFSET_THOUSAND_MS: Long = 1000L
    }
}
