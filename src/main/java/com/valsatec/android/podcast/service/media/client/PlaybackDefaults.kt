package com.valsatec.android.podcast.service.media.client

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.valsatec.android.podcast.service.media.client.model.PlaybackState

/** The item that stands for "nothing is playing": no media id. */
val NOTHING_PLAYING: MediaItem = MediaItem.EMPTY

/** The state of an idle player with nothing loaded. */
val EMPTY_PLAYBACK_STATE = PlaybackState(
    state = Player.STATE_IDLE,
    playWhenReady = false,
    availableCommands = Player.Commands.EMPTY,
    playbackPosition = 0L,
    duration = 0L,
)
