/*
 * Converts org.json objects into the video model types. Required keys are read with get* calls,
 * which throw JSONException when a key is missing or of the wrong type. Optional keys are read
 * with opt* calls, which fall back to defaults. toNCPVideo composes the other converters for its
 * nested objects, and toABUEntity reuses toNCPThumbnail for avatars. Only toNCPCanvass catches
 * JSONException, so a failure in any other converter propagates to the caller of toNCPVideo.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.abu.core.utils.mapItem
import com.yahoo.mobile.client.android.abu.core.utils.mapStringItem
import com.yahoo.mobile.client.android.apactv.model.ImageResolution
import org.json.JSONException
import org.json.JSONObject

/**
 * Create [ABUChannel] with given [JSONObject]
 */
fun JSONObject.toABUChannel(): ABUChannel {
    // A missing "id" throws, while alias, name and dockLogoUrl fall back to defaults when absent.
    return ABUChannel(
        id = this.getString("id"),
        alias = this.optString("alias"),
        name = this.optString("name"),
        dockLogoUrl = this.optString("dockLogoUrl")
    )
}

/**
 * Create [ABUEntity] with given [JSONObject]
 */
fun JSONObject.toABUEntity(): ABUEntity {
    // The "tv-channel" fallback applies when "type" is absent.
    return ABUEntity(
        id = this.getString("id"),
        title = this.optString("title"),
        categoryIdList = this.optJSONArray("categoryIds")?.mapStringItem { it },
        type = this.optString("type", "tv-channel"),
        description = this.optString("description"),
        avatarList = this.optJSONArray("avatars")?.mapItem { jsonArray, i ->
            (jsonArray.get(i) as JSONObject).toNCPThumbnail()
        },
        alias = this.optString("alias")
    )
}

/**
 * Create [ABURating] with given [JSONObject]
 */
fun JSONObject.toABURating(): ABURating {
    // A missing "targetKey" throws; thumbsUpCount becomes 0 when absent.
    return ABURating(
        targetKey = this.getString("targetKey"),
        thumbsUpCount = this.optInt("thumbsUpCount")
    )
}

/**
 * Create [NCPCanvass] with given [JSONObject]
 */
fun JSONObject.toNCPCanvass(): NCPCanvass? {
    // "contextId" and "namespace" are required; if either is missing, the exception is logged and
    // null is returned, so toNCPVideo gets a null canvass instead of failing the whole video.
    return try {
        NCPCanvass(
            id = this.getString("contextId"),
            count = this.optInt("count"),
            namespace = this.getString("namespace")
        )
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

/**
 * Create [NCPLiveVideo] with given [JSONObject]
 */
fun JSONObject.toNCPLiveVideo(): NCPLiveVideo {
    // Event start, stop and status are required and throw when absent, unlike the scheduled times.
    return NCPLiveVideo(
        scheduledStart = this.optString("scheduledStart"),
        scheduledEnd = this.optString("scheduledEnd"),
        eventStart = this.getString("eventStart"),
        eventStop = this.getString("eventStop"),
        status = this.getString("status")
    )
}

/**
 * Create [NCPProvider] with given [JSONObject]
 */
fun JSONObject.toNCPProvider(): NCPProvider {
    return NCPProvider(
        id = this.getString("id"),
        name = this.optString("displayName")
    )
}

/**
 * Create [NCPThumbnail] with given [JSONObject]
 */
fun JSONObject.toNCPThumbnail(): NCPThumbnail {
    // Every resolution entry needs url, width, height and tag, or the whole thumbnail throws; an
    // absent "resolutions" array gives an empty mutable list.
    return NCPThumbnail(
        url = this.getString("originalUrl"),
        width = this.getInt("originalWidth"),
        height = this.getInt("originalHeight"),
        resolutionList = this.optJSONArray("resolutions")?.map {
            ImageResolution(
                it.getString("url"),
                it.getInt("width"),
                it.getInt("height"),
                it.getString("tag")
            )
        } ?: mutableListOf()
    )
}

/**
 * Create [NCPVideo] with given [JSONObject]
 */
fun JSONObject.toNCPVideo(): NCPVideo {
    // "canonicalUrl", "thumbnail" and "rating" must be objects or this throws. An absent
    // "duration" becomes NaN, the optDouble default. viewerCount reads the nested "viewCount" and
    // is 0 when the "viewerCount" object is absent.
    return NCPVideo(
        id = this.getString("id"),
        title = this.getString("title"),
        contentType = NCPContentType.VIDEO,
        canonicalUrl = this.getJSONObject("canonicalUrl").getString("url"),
        pubDate = this.getString("pubDate"),
        description = this.getString("description"),
        provider = this.optJSONObject("provider")?.toNCPProvider(),
        thumbnail = this.getJSONObject("thumbnail").toNCPThumbnail(),
        duration = this.optDouble("duration").toFloat(),
        aspectRatios = this.optJSONArray("aspectRatios")?.mapItem { jsonArray, i ->
            jsonArray.getDouble(i).toFloat()
        },
        liveVideo = this.optJSONObject("liveVideo")?.toNCPLiveVideo(),
        tagList = this.optJSONArray("tags")?.mapItem { jsonArray, i -> jsonArray.getString(i) },
        canvass = this.optJSONObject("canvass")?.toNCPCanvass(),
        viewerCount = this.optJSONObject("viewerCount")?.optInt("viewCount") ?: 0,
        channel = this.optJSONObject("channel")?.toABUChannel(),
        entity = this.optJSONObject("entity")?.toABUEntity(),
        rating = this.getJSONObject("rating").toABURating(),
        summary = this.optString("summary")
    )
}
