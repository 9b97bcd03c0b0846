/*
 * Shows a mute or unmute icon for a bound player and toggles the player's audio level when tapped.
 * Each tap that happens while a media item is playing is recorded for that item, and `bind`
 * restores that choice when a player is attached. `bind` moves `audioListener` from the old player
 * to the new one, so audio changes from only the current player redraw the icon. The tap handler,
 * the listener and `bind` all go through `updateMuteState`, which tracks `muted` and skips
 * redundant image loads.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil

@StabilityInferred(parameters = 0)
open class MuteControlView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr), IPlayerControl {

    /**
     * Icon resources are chosen in this order: the view's XML attribute, then the theme attribute,
     * then the bundled drawable.
     */
    private val srcMuteResId: Int
    private val srcUnMuteResId: Int
    /**
     * Read from XML and defaults to false. When true, `bind` records every current media item as
     * unmuted by the user.
     */
    private val startUnMuted: Boolean
    internal var player: VDMSPlayer? = null
    /**
     * Set by a tap on a current item, or by `bind` when the new item already has a recorded
     * interaction. `bind` reads it on the outgoing player to decide whether to save that item's
     * state.
     */
    internal var hasUserMuteInteraction = false
    /**
     * The state last drawn. `updateMuteState` compares against it to decide whether the image must
     * change.
     */
    private var muted = false
    internal var audioLevel = 0f
    private val audioListener = AudioLevelListener()
    internal val telemetryManager = UiTelemetryManager()

    companion object {
        // Levels below this count as muted, so muting through a tap writes zero rather than this
        // value.
        const val MIN_AUDIO_LEVEL = 0.0001f
        const val MAX_AUDIO_LEVEL = 1f
    }

    init {
        val themeAttributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.MuteControlView
        )

        try {
            // Set default icons based on the theme for mute and un-mute icon.
            // If no theme is set then fall back to the default icons.
            val typedValue = TypedValue()
            val theme: Resources.Theme = context.theme
            theme.resolveAttribute(R.attr.srcMute, typedValue, true)
            val muteIcon =
                if (typedValue.resourceId == 0)
                    R.drawable.ic_volume_muted
                else
                    typedValue.resourceId

            theme.resolveAttribute(R.attr.srcUnMute, typedValue, true)
            val unmuteIcon =
                if (typedValue.resourceId == 0)
                    R.drawable.ic_volume_un_muted
                else
                    typedValue.resourceId

            // An XML attribute on the view overrides the theme or default icon.
            srcMuteResId = themeAttributes.getResourceId(
                R.styleable.MuteControlView_srcMute, muteIcon)
            srcUnMuteResId = themeAttributes.getResourceId(
                R.styleable.MuteControlView_srcUnMute, unmuteIcon)
            startUnMuted = themeAttributes.getBoolean(R.styleable.MuteControlView_startUnMuted, false)

            if (startUnMuted) {
                // Forced because `muted` already starts false, so an unforced call would not draw
                // the unmute icon.
                updateMuteState(muted = false, forceUpdate = true)
            }
        }
        finally {
            themeAttributes.recycle()
        }

        setOnClickListener { //toggle audio
            player?.apply {
                // Inside `apply`, this assigns the player's `audioLevel`. For example, a level of
                // 0.5 becomes 0f, and a level of 0.00005 becomes 1f.
                audioLevel = 
                        if (player?.isPlayerMuted() == false) {
                            0f // set to inaudible level
                        } else {
                            MAX_AUDIO_LEVEL
                        }
                currentMediaItem?.let {
                    hasUserMuteInteraction = true
                    // `isMuted` is read after the level is written, so it records the state the
                    // tap produced.
                    MediaItemInteractionUtil.setUserMuted(it, isMuted)
                    telemetryManager.logVolumeTap(this@apply, isMuted)
                }
            }
        }
    }

    /**
     * Returns false for a null or invalid player. For example, a level of 0.00005 is below 0.0001,
     * so it counts as muted.
     */
    fun VDMSPlayer?.isPlayerMuted(): Boolean {
        // a missing player counts as full volume
        return isValidPlayer(this) && (this?.audioLevel ?: MAX_AUDIO_LEVEL) < MIN_AUDIO_LEVEL
    }

    inner class AudioLevelListener : PlaybackEventListener.Base() {
        override fun onAudioChanged(position: Long, previousLevel: Float, currentLevel: Float) {
            super.onAudioChanged(position, previousLevel, currentLevel)
            val isMuted = currentLevel < MIN_AUDIO_LEVEL
            updateMuteState(isMuted, false)
        }
    }

    /**
     * The image is only swapped on a change or when forced. The state and the content description
     * are updated on every call.
     */
    private fun updateMuteState(muted: Boolean, forceUpdate: Boolean) {
        if (muted != this.muted || forceUpdate) {
            if (muted) {
                setImageResource(srcMuteResId)
            } else {
                setImageResource(srcUnMuteResId)
            }
        }
        this.muted = muted
        UIAccessibilityUtil.setContentDescriptionMuteState(this, !muted)
    }

    /**
     * The outgoing player's item keeps the user's choice only if no interaction was recorded for
     * it before. Removing the listener stops the old player from driving the icon.
     */
    override fun bind(player: VDMSPlayer?) {
        val currentMediapPlayer = this.player
        currentMediapPlayer?.apply {
            currentMediaItem?.let {
                //remember the mute state of the outgoing media item if the user interacted with it
                if (hasUserMuteInteraction && !MediaItemInteractionUtil.hasUserMuteInteraction(it)) {
                    MediaItemInteractionUtil.setUserMuted(it, isPlayerMuted())
                }
            }

            // remove audio listener
            removePlaybackEventListener(audioListener)
        }

        this.player = player

        // hide the control for an invalid player
        val newMediaPlayer = player
        // `this.player` still holds the invalid player, but no listener is attached and the view
        // is hidden.
        if (!isValidPlayer(newMediaPlayer)) {
            visibility = GONE
            return
        }

        val newVDMSPlayer = this.player ?: return

        //set audio level per current media item
        newVDMSPlayer.currentMediaItem?.let {
            if (startUnMuted) {
                MediaItemInteractionUtil.setUserMuted(it, false)
            }

            if (MediaItemInteractionUtil.hasUserMuteInteraction(it)) {
                //only set audioLevel when user has interacted with the audio level for a given media item
                newVDMSPlayer.audioLevel = if (MediaItemInteractionUtil.isUserMuted(it)) {
                    0f // set to inaudible level
                } else {
                    newVDMSPlayer.audioLevel
                }
                hasUserMuteInteraction = true
            } else {
                hasUserMuteInteraction = false
            }
        } ?: run {
            hasUserMuteInteraction = false
        }
        muted = newVDMSPlayer.isMuted
        // This must come before `updateMuteState`, because `setImageResource` ignores calls while
        // the view is not `VISIBLE`.
        visibility = VISIBLE
        updateMuteState(newVDMSPlayer.isPlayerMuted(), true)

        // The listener is added last, so the icon is already in sync before audio events arrive.
        newVDMSPlayer.addPlaybackEventListener(audioListener)
    }

    /**
     * Image changes made while the view is hidden are dropped. `bind` makes the view visible and
     * forces a redraw to catch up.
     */
    override fun setImageResource(@DrawableRes resId: Int) {
        //If visible then only set the image
        if (VISIBLE == visibility)
            super.setImageResource(resId)
    }

}
