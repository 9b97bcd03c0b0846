/*
 * Links a PlayerView to its playback source, either directly through a bound player or through the
 * shared PlayerRepository, keyed by the view and a player id. While no player is bound, setMedia
 * and setPlayerId register the view with the repository. That registration is dropped by
 * clearMedia or on detach, and redone on reattach if media is held. Once bind supplies a player,
 * setMedia sends items straight to it. The id and the media list are saved to a Bundle and
 * restored from it under the two companion keys.
 */
package com.dratemex.mobile.client.android.player.ui.widget

import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewBehavior

import java.lang.ref.WeakReference

open class DefaultPlayerViewBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet? = null,
    fragmentRef: WeakReference<Fragment>? = null
) : PlayerViewBehavior(playerView, attrs, fragmentRef) {
    private val repository: PlayerRepository = PlayerRepository.INSTANCE

    private var player: VDMSPlayer? = null

    private var playerId: String? = null

    private var media: ArrayList<MediaItem<*, *, *, *, *, *>>? = null

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        // A null player is still stored, so later setMedia calls fall back to the repository; the
        // previous playerId is kept in that case.
        this.player = player

        if (player == null) {
            return
        }

        playerId = player.getPlayerId()
    }

    override fun clearMedia() {
        super.clearMedia()
        media = null

        // Unregistering also runs with no player bound, as setMedia and setPlayerId register
        // without one.
        repository.unregister(playerView, playerId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Only attempt to register if a player is not already set.
        if (player != null) {
            return
        }

        // Unregistering first means every register call here follows an unregister for the same
        // view and id.
        media?.let {
            repository.unregister(playerView, playerId)
            repository.register(playerView, playerId, it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        repository.unregister(playerView, playerId)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The state must be the Bundle built by onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        val bundle = state as Bundle
        playerId = bundle.getString(PLAYER_ID, null)
        val media: List<MediaItem<*, *, *, *, *, *>>? =
            bundle.getParcelableArrayList<Parcelable>(MEDIA_ITEMS) as List<MediaItem<*, *, *, *, *, *>>?
        if (media != null) {
            // Restored media goes back through the PlayerView instead of being written to the
            // field here.
            playerView.setMediaSource(media)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putString(PLAYER_ID, playerId)
        bundle.putParcelableArrayList(MEDIA_ITEMS, media)

        return bundle
    }

    override fun recreatePlayer() {
        super.recreatePlayer()

        repository.recreatePlayer(playerView)
    }


    override fun setMedia(mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>>) {
        // clearMedia drops the old registration and list before the new items replace them.
        clearMedia()

        this.media = mediaItems

        if (player != null) {
            // The player is available already, so it is firing immediately without
            // registering to the Repository

            player?.setSource(mediaItems)
            return
        }

        repository.register(playerView, playerId, mediaItems)
    }

    override fun addedMediaSources(newMediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        // Does nothing when no media list is held.
        media?.addAll(newMediaItems)
    }

    /**
     * Set PlayerId
     */
    override fun setPlayerId(playerId: String) {
        clearMedia()

        this.playerId = playerId

        // A fresh empty list is registered, and items passed to addedMediaSources are appended to
        // this same list object.
        media = ArrayList()

        repository.register(playerView, playerId, media)
    }

    companion object {
        const val PLAYER_ID = "PLAYER_ID"
        const val MEDIA_ITEMS = "MEDIA_ITEMS"
    }
}
