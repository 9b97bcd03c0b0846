/*
 * Builds the player's display model from an Episode by first building the shared episode UI model,
 * then replacing its duration text with the player-control format and choosing the progress label.
 * Both texts use whole seconds: milliseconds are divided by 1000 and truncated.
 */
@file:JvmName("PlayerUIModelKt")

package com.valsatec.android.podcast.ui.audio.uimodel

import android.content.Context
import androidx.media3.common.MediaItem
import com.valsatec.android.podcast.service.media.client.model.PlaybackState
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.service.rawdata.model.Episode
import com.valsatec.android.podcast.ui.common.uimodel.toEpisodeUIModel
import com.valsatec.android.podcast.ui.common.utils.StringUtils

/**
 * Convert episode info to PlayerUIModel
 */
fun Episode.toPlayerUIModel(context: Context,
                            episodePlayedRecord: EpisodePlayedRecord = EpisodePlayedRecord.EMPTY_RECORD,
                            nowPlaying: MediaItem, playbackState: PlaybackState,
                            parentMediaId: String = "", parentModuleOrder: Int? = null,
                            contentPosition: Int? = null, shouldKeepRawFormat: Boolean = false, playSpeed: Float): PlayerUIModel {
    val episodeUIModel = toEpisodeUIModel(context, episodePlayedRecord, nowPlaying, playbackState, parentMediaId, parentModuleOrder, contentPosition, shouldKeepRawFormat = shouldKeepRawFormat)
    // Overwrites the duration text that toEpisodeUIModel set. For example, 125,900 ms becomes 125
    // seconds before formatting.
    episodeUIModel.durationDisplayText = StringUtils.getPlayerControlDurationText(context, episodeUIModel.durationMillis / 1000)

    // When less than a second of playback remains, display durationDisplayText instead of the progress.
    val progressText = if (episodeUIModel.durationMillis - episodeUIModel.playingProgressMillis < 1000) {
        // With a 60,000 ms duration and 59,200 ms progress, 800 ms remain, so the label equals the
        // duration text. Progress past the duration gives a negative gap, which also lands here.
        episodeUIModel.durationDisplayText
    } else {
        // Progress of 58,000 ms out of 60,000 leaves 2,000 ms, so this branch formats 58 seconds.
        StringUtils.getPlayerControlDurationText(context, episodeUIModel.playingProgressMillis / 1000)
    }
    return PlayerUIModel(episodeUIModel, progressText, playSpeed)
}
