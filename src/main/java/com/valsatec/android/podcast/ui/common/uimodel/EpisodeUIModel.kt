/*
 * Builds the display model for one episode from three sources: the raw episode data, its saved
 * play record, and the player's current item and state. It picks a cover fallback, formats display
 * strings and chooses the progress source. Unless raw format is requested, it then strips HTML
 * from the description.
 */
package com.valsatec.android.podcast.ui.common.uimodel

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.media3.common.MediaItem
import com.valsatec.android.podcast.service.media.client.model.PlaybackState
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.service.rawdata.model.Episode
import com.valsatec.android.podcast.service.utils.isSameEpisode
import com.valsatec.android.podcast.ui.common.utils.StringUtils

data class EpisodeUIModel(
    var id: String,
    var title: String,
    var coverUrl: String?,
    var podcastId: String,
    var podcastTitle: String?,
    var artist: String?,
    var desc: String?,
    var publishDate: String,
    var durationDisplayText: String,
    var durationMillis: Long,
    var isNowPlaying: Boolean,
    var isLoading: Boolean,
    var isPlaying: Boolean,
    var playingProgressMillis: Long,
    var playRecordProgressDisplayText: String,
    var parentMediaId: String = "",
    var parentModuleOrder: Int? = null,
    var contentPosition: Int? = null
) : PCTUIModel

/**
 * Each player flag first checks that nowPlaying is this episode. For any other episode, loading
 * and playing stay false whatever playbackState reports.
 */
fun Episode.toEpisodeUIModel(
    context: Context,
    episodePlayedRecord: EpisodePlayedRecord = EpisodePlayedRecord.EMPTY_RECORD,
    nowPlaying: MediaItem,
    playbackState: PlaybackState,
    parentMediaId: String = "",
    parentModuleOrder: Int? = null,
    contentPosition: Int? = null,
    shouldKeepRawFormat: Boolean = false
): EpisodeUIModel {
    // The podcast cover is used when the episode has no cover of its own. duration is multiplied
    // by 1000, so a duration of 90 gives 90000 millis.
    val episodeUIModel = EpisodeUIModel(
        id = id,
        title = title,
        coverUrl = cover ?: podcastCover,
        podcastId = podcastId,
        podcastTitle = podcastTitle,
        artist = artistName,
        desc = description,
        publishDate = StringUtils.getEpisodePublishText(context, publishDate),
        durationDisplayText = StringUtils.getEpisodeDurationText(context, duration),
        durationMillis = duration * 1000L,
        isNowPlaying = nowPlaying.isSameEpisode(this),
        isLoading = nowPlaying.isSameEpisode(this) && playbackState.isBuffering,
        isPlaying = nowPlaying.isSameEpisode(this) && playbackState.isPlaying,
        playingProgressMillis = if (nowPlaying.isSameEpisode(this)) {
            // For the current episode the live player position is shown; for any other episode the
            // saved record's progress is shown.
            playbackState.currentPlaybackPosition
        } else {
            episodePlayedRecord.progressMillis
        },
        playRecordProgressDisplayText = StringUtils.getEpisodeRecordText(
            context, episodePlayedRecord, duration
        ),
        parentMediaId = parentMediaId,
        parentModuleOrder = parentModuleOrder,
        contentPosition = contentPosition
    )
    // When shouldKeepRawFormat is true, desc keeps the description exactly as received.
    if (!shouldKeepRawFormat) {
        episodeUIModel.desc = if (description.isNotEmpty()) {
            val desc = HtmlCompat.fromHtml(
                description,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            // Newlines from block tags are removed without adding a space, so paragraphs run
            // together. An empty description gives an empty string, not null.
            desc.toString().replace("\n", "")
        } else ""
    }
    return episodeUIModel
}
