/*
 * Models a content item, such as a video, live stream, story, slideshow or photo, as an immutable
 * parcelable value that is only made through its Builder. The Builder fills in defaults and merges
 * episode data at build time. Host works out who published the item from its channel or provider,
 * and can open that entity's page. The raw live-state string drives isLive, and the content type
 * decides canBeSaved. The two top-level functions turn a Stream into JSON text and a JSONObject
 * back into a Stream, using the same six keys.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.model

import android.content.Context
import android.os.Parcelable
import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.ABUChannel
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPProvider
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Writes the six stream fields under snake_case keys and returns the JSON text. If any put throws
 * JSONException, the trace is printed and an empty string is returned, so callers must treat "" as
 * a failed conversion.
 */
fun Video.Stream.streamToJsonString(): String {
    val streamJson = JSONObject()

    return try {
        streamJson.put("url", this.url)
        streamJson.put("mime_type", this.mimeType)
        streamJson.put("duration", this.duration)
        streamJson.put("width", this.width)
        streamJson.put("height", this.height)
        streamJson.put("tag", this.tag)

        streamJson.toString()
    } catch (e: JSONException) {
        e.printStackTrace()
        ""
    }
}

/**
 * Reads the keys written by streamToJsonString. url and tag use getString, so a missing key throws
 * JSONException to the caller. An absent mime_type becomes "", and absent numbers become 0. For
 * example, {"url":"u","tag":"t"} gives Stream("", "u", 0, 0, 0, "t"). The constructor takes
 * mimeType before url.
 */
fun JSONObject.toVideoStream(): Video.Stream {
    val url = getString("url")
    val mimeType = optString("mime_type")
    val duration = optLong("duration")
    val width = optInt("width")
    val height = optInt("height")
    val tag = getString("tag")

    return Video.Stream(mimeType, url, duration, width, height, tag)
}

/**
 * Represents a video or other content item.
 */
@Parcelize
data class Video private constructor(val uuid: String,
                 val title: String,
                 val link: String,
                 val type: String,
                 val publishedAt: Long,
                 val summary: String?,
                 val summarySrc: String?,
                 val category: String?,
                 val publisher: String?,
                 val image: Image?,
                 val liveState: String?,
                 val duration: Long,
                 val viewCount: Int,
                 val width: Int,
                 val height: Int,
                 val streams: List<Stream>?,
                 val episodes: NCPVideoEpisodes? = null,
                 val currentEpisodeName: String?,
                 val currentEpisodeCount: String?,
                 val totalEpisodeCount: String?,
                 val episodeChannelName: String?,
                 val provider: NCPProvider?,
                 val tags: List<String>?,
                 val channel: ABUChannel?,
                 val canvassInfo: CanvassInfo? = null): Parcelable {
    /**
     * Computed once, on first access, from constructor fields. Channel wins over provider, so an
     * item with both gets the channel id, name and dock logo with the TV_CHANNEL type. A provider
     * host has no thumbnail. With neither, id and name are empty, so launchEntityPage returns
     * false. Being declared in the body, it is not parcelled, and it is rebuilt lazily after
     * unparceling.
     */
    val host: Host by lazy {
        if (channel != null) {
            Host(id = channel.id,
                 name = channel.name ?: "",
                 type = FollowType.TV_CHANNEL.value,
                 thumbnailUrl = channel.dockLogoUrl ?: "")
        } else if (provider != null) {
            Host(id = provider.id,
                 name = provider.name ?: "",
                 thumbnailUrl = "",
                 type = FollowType.CONTENT_PROVIDER.value)
        } else {
            Host(id = "", name = "", thumbnailUrl = "", type = FollowType.TV_CHANNEL.value)
        }
    }

    companion object {
        private const val TAG = "Video"

        /**
         * CA Life Cycle type for videos.
         */
        const val TYPE_VIDEOS = "videos"
        const val TYPE_LIVES = "lives"
        const val TYPE_CAVIDEO = "cavideo"
        const val TYPE_CA_STORY = "story"
        const val TYPE_CA_SLIDE_SHOW = "slideshow"
        const val TYPE_CA_PHOTO = "photo"
        const val TYPE_YOUCARD = "youcard"
        const val TYPE_OUTLINK = "outlink"

        /**
         * Raw liveState values, separate from the TYPE_LIVES content type above.
         */
        const val TYPE_LIVE = "live"
        const val TYPE_LIVE_PRE = "pre"
        const val TYPE_LIVE_SCHEDULED = "scheduled"

        private const val TAG_EPISODES_EP = "yentities:episodes-ep"
        const val LIVE_STATE_NONE = -1
        const val LIVE_STATE_UPCOMING = 0
        const val LIVE_STATE_LIVE = 1
    }

    /**
     * Chainable builder whose setters overwrite fields and return the same instance. Nothing is
     * checked until build, and unset numbers end up as 0.
     */
    data class Builder(private var uuid: String? = null,
                       private var type: String? = null,
                       private var title: String? = null,
                       private var link: String? = null,
                       private var publishedAt: Long = 0,
                       private var summary: String? = null,
                       private var summarySrc: String? = null,
                       private var category: String? = null,
                       private var publisher: String? = null,
                       private var image: Image? = null,
                       private var liveState: String? = null,
                       private var duration: Long = 0,
                       private var viewCount: Int = 0,
                       private var width: Int = 0,
                       private var height: Int = 0,
                       private var streams: List<Stream>? = null,
                       private var episodes: NCPVideoEpisodes? = null,
                       private var currentEpisodeName: String? = null,
                       private var currentEpisodeCount: String? = null,
                       private var totalEpisodeCount: String? = null,
                       private var episodeChannelName: String? = null,
                       private var provider: NCPProvider? = null,
                       private var tags: List<String>? = null,
                       private var channel: ABUChannel? = null,
                       private var canvassInfo: CanvassInfo? = null) {
        fun widthHeight(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        /**
         * Parses an aspect string of the form "<width>x<height>" into width and height.
         */
        fun widthHeight(aspect: String): Builder {
            val splitGroupSize = 2
            // Splits on a lowercase x and drops trailing empty pieces. For example, "1280x720"
            // gives ["1280", "720"], while "1280x" gives only ["1280"].
            val split = aspect.split(Regex("x")).dropLastWhile { it.isEmpty() }.toTypedArray()
            // With fewer than two pieces, the current width and height are kept. With more, as in
            // "1x2x3", only the first two are used. A non-numeric piece makes toInt throw
            // NumberFormatException.
            if(split.size >= splitGroupSize) {
                width = split[0].toInt()
                height = split[1].toInt()
            }
            return this
        }

        fun build(): Video {
            // Throws IllegalStateException when uuid was never set or was set to null. A missing
            // title, link or type becomes "" below.
            checkNotNull(uuid)

            // Each episode field comes from episodes when that object and its property are
            // non-null, and otherwise from episodeInfo, whatever order the setters ran in. For
            // example, currentCount 3 and totalCount 10 give "3" and "10" even if episodeInfo
            // passed other counts.
            val video = Video(uuid = uuid!!,
                              title = title ?: "",
                              link = link ?: "",
                              type = type ?: "",
                              publishedAt = publishedAt,
                              summary = summary,
                              summarySrc = summarySrc,
                              category = category,
                              publisher = publisher,
                              image = image,
                              liveState = liveState,
                              duration = duration,
                              viewCount =  viewCount,
                              width = width,
                              height = height,
                              streams = streams,
                              episodes = episodes,
                              currentEpisodeName = episodes?.currentEpisodeName ?: currentEpisodeName,
                              currentEpisodeCount = episodes?.currentCount?.toString() ?: currentEpisodeCount,
                              totalEpisodeCount = episodes?.totalCount?.toString() ?: totalEpisodeCount,
                              episodeChannelName = episodes?.channelName ?: episodeChannelName,
                              provider = provider,
                              tags = tags,
                              channel = channel,
                              canvassInfo = canvassInfo)
            return video
        }

        fun uuid(uuid: String?): Builder {
            this.uuid = uuid
            return this
        }

        fun type(type: String?): Builder {
            this.type = type
            return this
        }

        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        fun link(link: String?): Builder {
            this.link = link
            return this
        }

        fun publishedAt(publishedAt: Long): Builder {
            this.publishedAt = publishedAt
            return this
        }

        fun summary(summary: String?): Builder {
            this.summary = summary
            return this
        }

        fun summarySrc(summarySrc: String?): Builder {
            this.summarySrc = summarySrc
            return this
        }

        fun category(category: String?): Builder {
            this.category = category
            return this
        }

        fun publisher(publisher: String?): Builder {
            this.publisher = publisher
            return this
        }

        fun image(image: Image?): Builder {
            this.image = image
            return this
        }

        fun liveState(liveState: String?): Builder {
            this.liveState = liveState
            return this
        }

        fun duration(duration: Long): Builder {
            this.duration = duration
            return this
        }

        fun viewCount(viewCount: Int): Builder {
            this.viewCount = viewCount
            return this
        }

        fun streams(streams: List<Stream>?): Builder {
            this.streams = streams
            return this
        }

        fun canvassInfo(canvassInfo: CanvassInfo?): Builder {
            this.canvassInfo = canvassInfo
            return this
        }

        fun episodes(episodes: NCPVideoEpisodes?): Builder {
            this.episodes = episodes
            return this
        }

        fun episodeInfo(currentEpisodeName: String?,
                        currentEpisodeCount: String?,
                        totalEpisodeCount: String?,
                        episodeChannelName: String?): Builder {
            this.currentEpisodeName = currentEpisodeName
            this.currentEpisodeCount = currentEpisodeCount
            this.totalEpisodeCount = totalEpisodeCount
            this.episodeChannelName = episodeChannelName
            return this
        }

        fun provider(provider: NCPProvider?): Builder {
            this.provider = provider
            return this
        }

        fun tags(tags: List<String?>?): Builder {
            // Null entries are dropped, so ["a", null, "b"] is stored as ["a", "b"]. A null list
            // stays null.
            this.tags = tags?.filterNotNull()
            return this
        }

        fun channel(channel: ABUChannel?): Builder {
            this.channel = channel
            return this
        }
    }

    /**
     * @return true if this content type can be saved.
     */
    fun canBeSaved(): Boolean {
        // Only these five types can be saved. Videos, lives, outlink and any other or empty type
        // return false.
        return TYPE_CAVIDEO == type || TYPE_CA_STORY == type || TYPE_YOUCARD == type
                || TYPE_CA_SLIDE_SHOW == type || TYPE_CA_PHOTO == type
    }

    /**
     * Exact, case-sensitive match. Pre and scheduled give LIVE_STATE_UPCOMING (0), live gives
     * LIVE_STATE_LIVE (1), and null or anything else gives LIVE_STATE_NONE (-1).
     */
    private fun getLiveStateInt(): Int {
        return when (liveState) {
                TYPE_LIVE_PRE, TYPE_LIVE_SCHEDULED -> LIVE_STATE_UPCOMING
                TYPE_LIVE -> LIVE_STATE_LIVE
                else -> LIVE_STATE_NONE
        }
    }

    /**
     * One playable rendition, converted to and from JSON by streamToJsonString and toVideoStream.
     */
    @Parcelize
    data class Stream(val mimeType: String?,
                 val url: String?,
                 val duration: Long,
                 val width: Int,
                 val height: Int,
                 val tag: String?): Parcelable

    /**
     * @return true if the video's live state is live
     */
    fun isLive(): Boolean {
        // True only when liveState is exactly "live". Pre and scheduled items count as upcoming.
        return getLiveStateInt() == LIVE_STATE_LIVE
    }

    @Parcelize
    data class Host(val id: String,
                    val name: String,
                    val thumbnailUrl: String,
                    val type: String) : Parcelable {
        fun launchEntityPage(context: Context): Boolean {
            return when {
                // An empty id, as in the fallback host, means there is no page to open, so nothing
                // is started.
                id.isEmpty() -> false
                else -> CommonModule.app.intentProvider.let {
                    // Gets an entity intent for the id and type from the app's intent provider and
                    // starts it on the given context.
                    context.startActivity(it.getEntityIntentForUuid(context, id, type))
                    true
                }
            }
        }
    }

    /**
     * contextUrl is optional and defaults to null.
     */
    @Parcelize
    data class CanvassInfo(val contextId: String,
                           val commentsCount: Int,
                           val namespace: String,
                           val contextUrl: String? = null) : Parcelable
}
