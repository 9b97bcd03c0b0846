package com.valsatec.android.podcast.service.rawdata.model

import android.net.Uri
import android.os.Bundle

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import com.valsatec.android.podcast.core.model.PCTEpisode
import com.valsatec.android.podcast.core.network.JSONUtil
import com.valsatec.android.podcast.service.utils.MediaIdUtil

import org.json.JSONObject

/**
 * This class provides Episode object.
 *
 * Depending on the parameters which are passed when a request is made for 'Episode' data,
 * some of the below listed variables can be "null" for certain particular objects.
 *
 * id: Unique global identifier associated with the podcast episode
 * title: Title of the episode
 * artistName: Usually, name of the podcast company associated with the episode
 * audioType: Type of the audio
 * audioUrl: Episode url
 * duration: Duration of the episode in seconds
 * episode: Number of Episode
 * season: Number of Season
 * explicit: Indicates whether a podcast must have an “explicit” tag or not
 * url: Link related to this episode
 * description: Description of the content related to this episode
 * publishDate: Date of publishing of this Episode
 * cover: Cover art image of the episode
 * podcastId: Unique ID of the podcast to which this episode belongs
 * podcastTitle: Title of the Podcast to which this episode belongs
 * podcastCover: Cover art image of current episode's podcast
 */
data class Episode(
    val id: String,
    val title: String,
    val artistName: String?,
    val audioType: String?,
    val audioUrl: String,
    val duration: Long,
    val episode: String?,
    val season: String?,
    val explicit: Boolean,
    val url: String,
    val description: String,
    val publishDate: String?,
    val cover: String?,
    var podcastId: String,
    var podcastTitle: String? = null,
    var podcastCover: String = ""
) {

    /**
     * Parses one episode object. getString and getBoolean throw JSONException when a required key
     * is missing, so id, title, artistName, audioUrl, explicit, url, publishDate and podcastId
     * must all be present. duration falls back to 0, and description and cover fall back to an
     * empty string.
     */
    constructor(jsonWidget: JSONObject) : this(
        jsonWidget.getString("id"),
        jsonWidget.getString("title"),
        jsonWidget.getString("artistName"),
        JSONUtil.getString(jsonWidget, "audioType"),
        JSONUtil.toHttps(jsonWidget.getString("audioUrl"))!!,
        jsonWidget.optLong("duration"),  // Set default value to 0 when parsing
        JSONUtil.getString(jsonWidget, "episode"),
        JSONUtil.getString(jsonWidget, "season"),
        jsonWidget.getBoolean("explicit"),
        jsonWidget.getString("url"),
        JSONUtil.getString(jsonWidget, "description") ?: "",
        jsonWidget.getString("publishDate"),
        JSONUtil.toHttps(JSONUtil.getString(jsonWidget, "cover")) ?: "",
        jsonWidget.getString("podcastId")
    ) {
        // The nested podcast object is optional. Only its title is read, and podcastCover keeps
        // its default empty string.
        if (jsonWidget.has("podcast") && !jsonWidget.isNull("podcast")) {
            podcastTitle = JSONUtil.getString(jsonWidget.getJSONObject("podcast"), "title")
        }
    }

}

/**
 * Builds a playable media item whose id combines podcastId and id. The episode cover is preferred
 * as artwork, with podcastCover as the fallback. Duration is kept in seconds here and stored in
 * the extras in milliseconds, so 90 becomes 90000.
 */
fun Episode.toMediaItem(): MediaItem {
    return MediaItem.Builder()
        .setMediaId(MediaIdUtil.generateMediaIdForEpisode(podcastId, id))
        .setUri(Uri.parse(audioUrl))
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(title)
                .setDisplayTitle(title)
                .setSubtitle(podcastTitle)
                .setDescription(description)
                .setArtist(artistName)
                .setAlbumTitle(podcastTitle ?: "")
                .setIsPlayable(true)
                .setArtworkUri(Uri.parse(cover ?: podcastCover))
                // duration is passed on in milliseconds
                .setExtras(Bundle().apply { putLong("duration", duration * 1000L) })
                .build()
        )
        .build()
}

/**
 * Maps to the core model, turning a null podcastTitle or artistName into an empty string. The
 * cover uses the same fallback as toMediaItem.
 */
fun Episode.toPCTEpisode(): PCTEpisode {
    return PCTEpisode(
        podcastId,
        id,
        title,
        description,
        cover ?: podcastCover,
        podcastTitle ?: "",
        artistName ?: ""
    )
}
