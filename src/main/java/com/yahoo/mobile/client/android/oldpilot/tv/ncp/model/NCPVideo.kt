/*
 * Turns feed JSON into an NCPVideo and its nested models. toNCPVideo is the entry point: it reads
 * the required id, title, canonicalUrl.url and pubDate with throwing getters. It hands each
 * optional nested object to a sibling toXxx extension, which runs only when that object is
 * present. Arrays go through the mapSafely helpers, and an absent channel is replaced by the
 * caller's fallback.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import androidx.compose.runtime.internal.StabilityInferred
import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.abu.common.utils.mapItemSafely
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.mapStringItemSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.tv.model.ImageResolution
import org.json.JSONException
import org.json.JSONObject

/**
 * NCP video model.
 */
@StabilityInferred(parameters = 0)
data class NCPVideo(val id: String,
                    val title: String,
                    val contentType: NCPContentType = NCPContentType.VIDEO,
                    val canonicalUrl: String,
                    val pubDate: String,
                    val modifiedTime: String?,
                    val description: String,
                    val provider: NCPProvider?,
                    val thumbnail: NCPThumbnail?,
                    val duration: Float,
                    val aspectRatios:List<Float>?,
                    val liveVideo: NCPLiveVideo?,
                    val tagList: List<String>?,
                    val isCommentsAllowed: Boolean,
                    val canvass: NCPCanvass?,
                    val viewerCount: Int,
                    val channel: ABUChannel?,
                    val entity: ABUEntity?,
                    val rating: ABURating?,
                    val summary: String?,
                    val episodes: NCPVideoEpisodes?

)

/**
 * Throws JSONException if a required field is absent. contentType is always VIDEO here, a missing
 * duration becomes NaN because optDouble defaults to NaN, and a missing viewerCount object gives
 * 0. An absent summary yields an empty string, not null.
 */
fun JSONObject.toNCPVideo(fallBackChannel: ABUChannel? = null): NCPVideo {
    return NCPVideo(
        getString("id"),
        getString("title"),
        NCPContentType.VIDEO,
        getJSONObject("canonicalUrl").getString("url"),
        getString("pubDate"),
        optStringNullable("modifiedTime"),
        optString("description"),
        optJSONObject("provider")?.toNCPProvider(),
        optJSONObject("thumbnail")?.toNCPThumbnail(),
        optDouble("duration").toFloat(),
        optJSONArray("aspectRatios")?.mapItemSafely { json, i -> json.getDouble(i).toFloat() },
        optJSONObject("liveVideo")?.toNCPLiveVideo(),
        optJSONArray("tags")?.mapItemSafely { json, i -> json.getString(i) },
        optBoolean("commentsAllowed"),
        optJSONObject("canvass")?.toNCPCanvass(),
        optJSONObject("viewerCount")?.optInt("viewCount") ?: 0,
        optJSONObject("channel")?.toABUChannel() ?: fallBackChannel,
        optJSONObject("entity")?.toABUEntity(),
        optJSONObject("rating")?.toABURating(),
        optString("summary"),
        optJSONObject("videoEpisodes")?.toNCPVideoEpisodes()
    )
}

/**
 * The scheduled times default to empty strings, but eventStart, eventStop and status are required.
 * Because toNCPVideo does not catch, a liveVideo object lacking any of them makes the whole video
 * parse throw.
 */
fun JSONObject.toNCPLiveVideo(): NCPLiveVideo {
    return NCPLiveVideo(
        optString("scheduledStart"),
        optString("scheduledEnd"),
        getString("eventStart"),
        getString("eventStop"),
        getString("status")
    )
}

/**
 * Both fields use optString, so a missing id becomes an empty string instead of throwing, and name
 * is never null when built here.
 */
fun JSONObject.toNCPProvider(): NCPProvider {
    return NCPProvider(
        optString("id"),
        optString("displayName")
    )
}

/**
 * The original URL, width and height are required; an absent resolutions array yields an empty
 * list rather than null.
 */
fun JSONObject.toNCPThumbnail(): NCPThumbnail {
    return NCPThumbnail(
        getString("originalUrl"),
        getInt("originalWidth"),
        getInt("originalHeight"),
        optJSONArray("resolutions")?.mapSafely { r ->
            ImageResolution(
                r.getString("url"),
                r.getInt("height"),
                r.getInt("width"),
                r.getString("tag")
            )
        } ?: ArrayList()
    )
}

/**
 * Missing contextId and namespace become empty strings and a missing count becomes 0; null is
 * returned only when building throws JSONException.
 */
fun JSONObject.toNCPCanvass(): NCPCanvass? {
    try {
        return NCPCanvass(
            optString("contextId"),
            optInt("count"),
            optString("namespace")
        )
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return null
}

/**
 * A missing "type" yields FollowType.TV_CHANNEL.
 */
fun JSONObject.toABUEntity(): ABUEntity {
    // Only id is required. Each avatar element is cast to JSONObject and parsed with
    // toNCPThumbnail, so it must carry originalUrl, originalWidth and originalHeight.
    return ABUEntity(
        getString("id"),
        optString("title"),
        optJSONArray("categoryIds")?.mapStringItemSafely { it },
        optString("type", FollowType.TV_CHANNEL.value),
        optString("description"),
        optJSONArray("avatars")?.mapItemSafely { json, i ->
            json.get(i).let { it as JSONObject }.toNCPThumbnail()
        },
        optString("alias")
    )
}

/**
 * Only id is required; a missing name becomes an empty string.
 */
fun JSONObject.toABUChannel(): ABUChannel {
    return ABUChannel(
        getString("id"),
        optString("name"),
        optStringNullable("dockLogoUrl"),
        optStringNullable("brandLogo"),
        optStringNullable("longFormLogo")
    )
}

/**
 * targetKey is required; a missing thumbsUpCount becomes 0.
 */
fun JSONObject.toABURating(): ABURating {
    return ABURating(
        getString("targetKey"),
        optInt("thumbsUpCount")
    )
}

/**
 * Returns null when eps is absent or empty, so callers never get an episodes object with no
 * entries.
 */
fun JSONObject.toNCPVideoEpisodes(titleFallback: String? = null): NCPVideoEpisodes? {
    val eps = optJSONArray("eps") ?: return null
    if (eps.length() == 0) return null
    val episodes = eps.mapSafely {
        NCPVideoEpisodes.NCPEpisode(it.getString("uuid"), it.optString("epName"))
    }
    // Covers the case where eps had entries but mapSafely produced none.
    if (episodes.isEmpty()) return null
    // channelName falls back to titleFallback; toNCPVideo passes no fallback, so there it stays
    // null when channelName is absent.
    return NCPVideoEpisodes(
        optInt("totalEpisodesCount"),
        optInt("currentEpisodesCount"),
        optStringNullable("currentEpisodeName"),
        optStringNullable("channelName") ?: titleFallback,
        episodes
    )
}
