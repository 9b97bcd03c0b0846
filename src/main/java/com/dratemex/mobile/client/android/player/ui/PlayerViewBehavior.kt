package com.dratemex.mobile.client.android.player.ui

import android.os.Parcelable
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import com.dratemex.mobile.client.android.player.ui.behaviors.FragmentSupportingBehavior
import java.lang.ref.WeakReference

/**
 * Drives a [PlayerView]: the view hands it its lifecycle (attach, detach, saved state), its player
 * and its media. Each method does nothing here; subclasses (DefaultPlayerViewBehavior and the
 * auto-managed behaviors) decide what they mean. Subclasses are built by the view with
 * (playerView, attrs), from XML's app:behavior or by default.
 */
abstract class PlayerViewBehavior @JvmOverloads constructor(
    protected val playerView: PlayerView,
    protected val attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null
) : FragmentSupportingBehavior {

    /** The fragment the player view lives in, when it was given. */
    protected var fragmentReference: WeakReference<Fragment>? = fragmentRef

    open fun bind(player: VDMSPlayer?) {
    }

    open fun clearMedia() {
    }

    open fun recreatePlayer() {
    }

    open fun setMedia(mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>) {
    }

    open fun addedMediaSources(newMediaItems: List<MediaItem<*, *, *, *, *, *>>) {
    }

    open fun setPlayerId(playerId: String) {
    }

    open fun onAttachedToWindow() {
    }

    open fun onDetachedFromWindow() {
    }

    open fun onSaveInstanceState(): Parcelable? = null

    open fun onRestoreInstanceState(state: Parcelable) {
    }

    open fun getSaveState(): VDMSPlayerStateSnapshot? = null

    open fun restoreSaveState(savedState: VDMSPlayerStateSnapshot) {
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        fragmentReference = fragmentRef
    }

    override fun fragmentPaused() {
    }

    override fun fragmentResumed() {
    }
}
