/*
 * Wraps a MediaSessionConnector around the given media session and, while being built, installs a
 * queue navigator that describes every queue window with the single media item passed in. The
 * other methods pass their argument straight to that connector. A later call to
 * setTimelineQueueNavigator replaces the navigator installed at construction, and passing null
 * removes it.
 */
package com.dratemex.mobile.client.android.player.extensions

import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

@InternalApi
class MediaSessionConnectorWrapper(
        mediaItemStar: MediaItem<*, *, *, *, *, *>,
        mediaSession: MediaSessionCompat
) {

    /**
     * One connector is created per wrapper, and every setter and getMediaSession acts on this same
     * instance.
     */
    private val connector = MediaSessionConnector(mediaSession)

    init {
        // The navigator gets the same session the connector was built with, so the descriptions it
        // makes belong to that session's queue.
        val navigator = MediaItemQueueNavigator(mediaItemStar, mediaSession)
        setTimelineQueueNavigator(navigator)
    }

    fun getMediaSession(): MediaSessionCompat? {
        return connector.mediaSession
    }

    fun setPlaybackPreparer(playbackPreparer: MediaSessionConnector.PlaybackPreparer?) {
        connector.setPlaybackPreparer(playbackPreparer)
    }

    fun setPlayer(player: Player?) {
        connector.setPlayer(player)
    }

    fun setTimelineQueueNavigator(queueNavigator: TimelineQueueNavigator?)
    {
        connector.setQueueNavigator(queueNavigator);
    }

    inner class MediaItemQueueNavigator(val mediaItem: MediaItem<*, *, *, *, *, *>,
                                        mediaSessionCompat: MediaSessionCompat)
        : TimelineQueueNavigator(mediaSessionCompat) {
        /**
         * Both player and windowIndex are ignored, so every window gets the same id, title and
         * description; title and description are null when metaData is null, and extras is always
         * an empty Bundle.
         */
        override fun getMediaDescription(player: Player, windowIndex: Int):
                MediaDescriptionCompat {
            val extras = Bundle()
            return MediaDescriptionCompat.Builder()
                    .setMediaId(mediaItem.id)
                    .setTitle(mediaItem.metaData?.title)
                    .setDescription(mediaItem.metaData?.description)
                    .setExtras(extras)
                    .build()
        }
    }
}
